/*
 * Builds a photo-frame editor in which the user's picture sits under a frame bitmap loaded from
 * the frame_original assets, and image stickers, text stickers, GPU filters and frame swaps are
 * layered on before the result is written as a PNG. onCreate reads the picture path and frame
 * index from the launching intent, sizes the save area to the frame through init and
 * adjustResultSize, wires every toolbar button to onClick, and registers two broadcast receivers
 * that the text and sticker screens use to send new content back. One bottom RecyclerView is
 * shared: the frame, filter and sticker buttons each swap in a different adapter, and
 * stickerboolean tells the download button whether to open the sticker store or the frame picker.
 * Image stickers are tracked through mViews, stickerarray and mCurrentView, text stickers through
 * drawabletext and the static textDrawArrayList, and many values pass between screens through
 * static fields of Const.
 */
package frame;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import frame.Gallery.GalleryView;
import frame.sticker.Sticker;
import frame.sticker.StickerView;
import frame.sticker.TextDraw;
import frame.wheelpicker.Frameadapter_horizontal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageCGAColorspaceFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageCrosshatchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDilationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * Serves as the click listener for every toolbar button and as the Frameadapter.Framesetinterface
 * callback, whose setframe loads a frame by its index in frameoriginal.
 */
public class MainActivity extends Activity implements View.OnClickListener, Frameadapter.Framesetinterface {
    /**
     * Pixels per dp, read once in onCreate; adjustResultSize multiplies its dp margins by this
     * value to get pixels.
     */
    float screenDensity;

    /**
     * rel_save is the area sized to the frame by adjustFrameSize, rel_frame hosts the image
     * sticker views, and rel_user and rel_frame are both handed to touchImageView.
     */
    RelativeLayout rel_save, rel_user, rel_frame;
    /**
     * Holds the text stickers and is the view whose drawing cache is written to disk on save;
     * being static, it refers to the view of the editor created most recently.
     */
    public static StickerView drawabletext;
    ImageView frameimgview;
    /**
     * Each TextDraw's index here equals the id it was given in setDrawable, because textReceiver
     * passes the current size as the id just before appending; onTap relies on that match.
     */
    public static ArrayList<TextDraw> textDrawArrayList;
    /**
     * framebt is the current frame bitmap and userbt the user's unfiltered picture; filters are
     * always applied to userbt, never to what is on screen.
     */
    Bitmap framebt, userbt;
    Zoonimageview touchImageView;
    Frameadapter_horizontal frameadapter;
    /**
     * Stays empty unless the launching intent carries a "path" extra; empty means the picture is
     * taken from Const.horizontalList instead.
     */
    String path = "";
    RelativeLayout bottom_layout;
    RelativeLayout mainLayout;
    /**
     * Every image sticker view added to rel_frame is appended here by the two add methods.
     */
    ArrayList<View> mViews = new ArrayList<View>();
    RelativeLayout btn_back;
    LinearLayout btn_filter, btn_galary, btn_save, btn_frame, btn_sticker, btn_text;
    RecyclerViewDataAdapter filteradapter;
    Stickercategoryadaper stickercategoryadaper;
    RecyclerView stickerrecycleview;
    MyCustomLayoutManager horizontalLayoutManager;//RecyclerView Layout Manager
    /**
     * Bottom panel that onTop and onTap empty and refill with opacity and shadow controls for
     * whichever item was touched.
     */
    RelativeLayout seekbarlayout;
    GPUImage gpuImage;
    /**
     * Strength fed into createFilterForType; it stays 2, which gives for example an exposure of
     * 0.5 and a hue of 20.
     */
    float eff = 2;
    /**
     * Interstitial ad requested once in onCreate and shown after a successful save if it has
     * finished loading by then.
     */
    private InterstitialAd iad;
    // Use to get image selected from Gallery
    Bundle extras;
    /**
     * Index into frameoriginal of the frame in use, taken from the launching intent and later from
     * the frame picker result.
     */
    int pathposition;
    ImageView right_btn, download_btn;
    RelativeLayout right_layout, download_layout;
    /**
     * Scale animations loaded in onCreate: up is played when a bar or panel appears, down when it
     * hides.
     */
    Animation up, down;

    /**
     * android stick folder object
     */
    String[] stickerlist;

    /**
     * android frame_original folder object
     */
    String[] frameoriginal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is added before setContentView so the layout is measured without the
        // status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The ad is requested at startup so it has time to load before the user presses save.
        iad = new InterstitialAd(this);
        iad.setAdUnitId(getString(R.string.ad_full));
        iad.loadAd(new AdRequest.Builder().build());
        screenDensity = getResources().getDisplayMetrics().density;

        /**
         * get data android frame_original folder
         */
        try {
            // The order of these asset names defines the frame indices used by pathposition,
            // setframe and the frame picker result.
            frameoriginal = getAssets().list("frame_original");
        } catch (IOException e) {
            e.printStackTrace();
        }

        //  get selected image from gallery
        extras = getIntent().getExtras();
        // With no extras userbt stays null; the filter list checks for that before showing a
        // filtered bitmap.
        if (extras != null) {
            // getInt falls back to 0 when the extra is missing, so frame 0 is used by default.
            path = extras.getString("path");
            pathposition = extras.getInt("pathposition");
            // An empty path means the image was picked into Const.horizontalList. Const.photopath
            // keeps that entry so onActivityResult can reload it later when the list is empty.
            if (path.equals("")) {

                userbt = ImageUtils.getInstance().getCompressedBitmap(
                        Const.horizontalList.get(0));
                Const.photopath = Const.horizontalList.get(0);

            } else {
                userbt = ImageUtils.getInstance().getCompressedBitmap(path);
            }
        }
        // The frame is chosen by position in the asset listing, e.g. pathposition 3 loads the
        // fourth file of frame_original.
        framebt = getBitmapFromAsset(getApplicationContext(),
                "frame_original/" + frameoriginal[pathposition]);
        bottom_layout = findViewById(R.id.bottmomlayout);
        rel_save = findViewById(R.id.save_rel);
        seekbarlayout = findViewById(R.id.seekbarlayout);
        touchImageView = findViewById(R.id.touchimg);
        frameimgview = findViewById(R.id.frameimageview);
        rel_user = findViewById(R.id.rel_user);
        rel_frame = findViewById(R.id.rel_frame);
        mainLayout = findViewById(R.id.activity_main);
        // Any touch that reaches the background drops sticker selection and slides away open bars;
        // returning false lets the layout's own touch handling still run.
        mainLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                clearStickerSelection();
                if (bottom_layout.getVisibility() == View.VISIBLE) {
                    bottom_layout.startAnimation(down);
                    bottom_layout.setVisibility(View.INVISIBLE);
                }
                if (seekbarlayout.getVisibility() == View.VISIBLE) {
                    seekbarlayout.startAnimation(down);
                    seekbarlayout.setVisibility(View.INVISIBLE);
                }


                return false;
            }
        });
        // touchImageView gets the frame, user and bottom layouts before its bitmap is set.
        touchImageView.setFrameLayout(rel_frame);
        touchImageView.setUserLayout(rel_user);
        touchImageView.setBottomLayout(bottom_layout);
        touchImageView.setImageBitmap(userbt);
        frameimgview.setImageBitmap(framebt);
        // Selection 0 is the Original entry, so the filter list opens with no filter highlighted
        // other than Original.
        Const.selection = 0;
        btn_back = findViewById(R.id.btn_back);
        btn_filter = findViewById(R.id.btn_filter);
        btn_galary = findViewById(R.id.btn_galary);
        btn_save = findViewById(R.id.btn_save);
        btn_frame = findViewById(R.id.btn_frame);
        btn_sticker = findViewById(R.id.btn_sticker);
        btn_text = findViewById(R.id.btn_text);
        right_btn = findViewById(R.id.right_btn);
        right_layout=findViewById(R.id.right_layout);
        download_btn = findViewById(R.id.downloadbtn);
        download_layout=findViewById(R.id.download_layout);
        // All buttons share this activity as listener and are told apart by id in onClick.
        btn_back.setOnClickListener(this);
        btn_filter.setOnClickListener(this);
        btn_galary.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        btn_frame.setOnClickListener(this);
        btn_sticker.setOnClickListener(this);
        right_btn.setOnClickListener(this);
        right_layout.setOnClickListener(this);
        btn_text.setOnClickListener(this);
        download_btn.setOnClickListener(this);
        download_layout.setOnClickListener(this);
        // init must run after framebt is loaded and the layouts are found, since it reads the
        // frame size and sets their layout params.
        init();

        /**
         * get data android stick folder
         */
        try {
            // Stays null if listing fails. stickerReceiver checks for that before
            // indexing.
            stickerlist = this.getAssets().list("stick");

        } catch (Exception e) {

        }
        // One RecyclerView serves the frame, filter and sticker lists; onClick replaces its
        // adapter on each toolbar press.
        stickerrecycleview = findViewById(R.id.filter_recycleview);
        stickercategoryadaper = new Stickercategoryadaper();
        // The same layout manager is used for all three lists, so the filter adapter's
        // visible-position checks read whichever list is showing.
        horizontalLayoutManager = new MyCustomLayoutManager(getApplicationContext());
        stickerrecycleview.setLayoutManager(horizontalLayoutManager);
        // A single GPUImage is reused; applyEffect only swaps its filter before each render.
        gpuImage = new GPUImage(getApplicationContext());
        filteradapter = new RecyclerViewDataAdapter();
        // Touches on the frame layout itself get the same treatment as the background, so tapping
        // outside a sticker ends its selection.
        rel_frame.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                clearStickerSelection();

                if (bottom_layout.getVisibility() == View.VISIBLE) {
                    bottom_layout.startAnimation(down);
                    bottom_layout.setVisibility(View.INVISIBLE);
                }
                if (seekbarlayout.getVisibility() == View.VISIBLE) {
                    seekbarlayout.startAnimation(down);
                    seekbarlayout.setVisibility(View.INVISIBLE);
                }


                return false;
            }
        });
        drawabletext = findViewById(R.id.str);
        // A new list per editor; ids given to text stickers restart from 0.
        textDrawArrayList = new ArrayList<TextDraw>();
        // Both animations must be loaded before any touch arrives, since the listeners above play
        // down.
        up=AnimationUtils.loadAnimation(this, R.anim.scal_up);
        down=AnimationUtils.loadAnimation(this, R.anim.scal_down);

        // Registered once for the editor's life: the text and sticker screens send their
        // broadcasts while this one is paused.
        IntentFilter fontfilter = new IntentFilter();
        // TextEdit finishes by sending "sendfont", handled by textReceiver.
        fontfilter.addAction("sendfont");
        registerReceiver(textReceiver, fontfilter);

        IntentFilter filter = new IntentFilter();
        // The sticker screen sends "sticker" with a "pos" extra, handled by stickerReceiver.
        filter.addAction("sticker");
        registerReceiver(stickerReceiver, filter);
    }

    /**
     * Both add methods append every new image sticker of this editor here.
     */
    public ArrayList<frame.library.StickerView> stickerarray = new ArrayList<frame.library.StickerView>();

    /**
     * Reset all stickerview
     */
    public void clearStickerSelection() {
        // Takes the current image sticker out of edit mode and removes the outline from text
        // stickers; toolbar actions and save call this first so no outline stays visible or gets
        // captured.
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        drawabletext.removeAllline();
        drawabletext.invalidate();
    }

    /**
     * get bitmap from assets android to save frame and stikers image
     */

    public static Bitmap getBitmapFromAsset(Context context, String path) {
        // Returns null when the asset cannot be opened, and can return null when the data does not
        // decode; callers pass the result straight to setBitmap or setImageBitmap.
        Bitmap bitmap = null;
        try {
            InputStream in = context.getAssets().open(path);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * The image sticker that last took edit focus. It is null until the first sticker is added,
     * and it belongs to this editor like stickerarray.
     */
    public frame.library.StickerView mCurrentView;

    /**
     * Add Stickers in RelativeLayout
     */


    public void addAssetSticker(Bitmap bitmap, RelativeLayout rel) {

        // The view is attached to rel_frame whatever layout is passed as rel; rel only goes to
        // setParentLayout.
        final frame.library.StickerView stickerView = new frame.library.StickerView(this);
        stickerView.setParentLayout(rel);
        stickerView.setBitmap(bitmap);

        // The sticker view fills its parent and positions its bitmap inside itself.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        stickerView.setOperationListener(new frame.library.StickerView.OperationListener() {

            @Override
            public void onDeleteClick() {
                // Hides the panel on delete, since it may be holding controls for the sticker
                // being removed.
                mViews.remove(mCurrentView);
                rel_frame.removeView(stickerView);
                rel_frame.invalidate();
                if (seekbarlayout.getVisibility() == View.VISIBLE) {
                    seekbarlayout.startAnimation(down);
                    seekbarlayout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onEdit(frame.library.StickerView stickerView) {
                // bringToFront draws the touched sticker above the others; mCurrentView is already
                // non-null here because setCurrentEdit ran when the first sticker was added.
                stickerView.bringToFront();
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
                // Clears text sticker outlines so only the image sticker shows as selected.
                drawabletext.removeAllline();
                if (bottom_layout.getVisibility() == View.VISIBLE) {
                    bottom_layout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onTop(frame.library.StickerView stickerView) {
                // Opens the panel if hidden and rebuilds it for this sticker; the panel is never
                // reused between stickers.
                if (seekbarlayout.getVisibility() == View.INVISIBLE) {
                    seekbarlayout.startAnimation(up);
                    seekbarlayout.setVisibility(View.VISIBLE);
                }
                // Emptying first keeps controls of a previously touched sticker from staying in
                // the panel.
                seekbarlayout.removeAllViews();
                seekbarlayout.invalidate();
                // A clickable transparent button fills the panel behind its row, so taps on empty
                // parts of the panel are consumed there instead of reaching the layouts
                // underneath, whose listeners hide the panel.
                Button button = new Button(getApplicationContext());
                button.setBackgroundColor(Color.TRANSPARENT);
                RelativeLayout rel = new RelativeLayout(getApplicationContext());
                RelativeLayout.LayoutParams buttonparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                        RelativeLayout.LayoutParams.FILL_PARENT);
                button.setLayoutParams(buttonparams);
                rel.setBackgroundColor(Color.TRANSPARENT);
                rel.addView(button);
                seekbarlayout.addView(rel);
                LinearLayout linearLayout = new LinearLayout(getApplicationContext());
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                linearLayout.setLayoutParams(params);
                linearLayout.setGravity(Gravity.CENTER);
                TextView opacitytext = new TextView(getApplicationContext());
                LinearLayout.LayoutParams opacityparams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                opacityparams.leftMargin = Const.dpToPx(10);
                opacitytext.setLayoutParams(opacityparams);
                opacitytext.setGravity(Gravity.CENTER);
                opacitytext.setText(getString(R.string.opacity));
                opacitytext.setTextColor(Color.WHITE);
                linearLayout.addView(opacitytext);
                SeekBar allopacityseekbar = new SeekBar(getApplicationContext());
                LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                allopacityseekbar.setLayoutParams(parm);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    allopacityseekbar.setProgressDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.progress_seekbar));
                }
                allopacityseekbar.setThumb(ContextCompat.getDrawable(getApplicationContext(), R.drawable.thumb_drawable));
                // The range 0 to 255 matches bitmap alpha, and the start value is read from the
                // sticker so reopening the panel shows its current opacity.
                allopacityseekbar.setMax(255);
                allopacityseekbar.setProgress(stickerView.getBitmapAlpha());
                allopacityseekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


                        // Each move of the bar sets the alpha at once; there is no commit step.
                        stickerView.setBitmapAlpha(progress);

                    }
                });
                linearLayout.addView(allopacityseekbar);
                seekbarlayout.addView(linearLayout);


            }

            @Override
            public void onDoubletap(frame.library.StickerView stickerView) {

            }

            @Override
            public void onmove(frame.library.StickerView stickerView) {


            }
        });
        stickerView.setLayoutParams(params);
        rel_frame.addView(stickerView);
        mViews.add(stickerView);
        setFadeAnimation(stickerView);
        stickerarray.add(stickerView);
        stickerView.invalidate();
        rel_frame.invalidate();
        setCurrentEdit(stickerView);

    }
    /**
     * Same as addAssetSticker, but used for images picked from the gallery. Its panel has two
     * rows, opacity and shadow.
     */
    public void addStickerBitmap(Bitmap bitmap, RelativeLayout rel) {
        // Built the same way as addAssetSticker; only the onTop panel differs.
        final frame.library.StickerView stickerView = new frame.library.StickerView(this);
        stickerView.setParentLayout(rel);
        stickerView.setBitmap(bitmap);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);

        stickerView.setOperationListener(new frame.library.StickerView.OperationListener() {

            @Override
            public void onDeleteClick() {
                mViews.remove(mCurrentView);
                rel_frame.removeView(stickerView);
                rel_frame.invalidate();
                if (seekbarlayout.getVisibility() == View.VISIBLE) {
                    seekbarlayout.startAnimation(down);
                    seekbarlayout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onDoubletap(frame.library.StickerView stickerView) {
            }

            @Override
            public void onEdit(frame.library.StickerView stickerView) {
                stickerView.bringToFront();
                // Swaps edit focus from the previous sticker to the touched one, as in
                // addAssetSticker.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
                drawabletext.removeAllline();
                if (bottom_layout.getVisibility() == View.VISIBLE) {
                    bottom_layout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onTop(frame.library.StickerView stickerView) {
                if (seekbarlayout.getVisibility() == View.INVISIBLE) {
                    seekbarlayout.startAnimation(up);
                    seekbarlayout.setVisibility(View.VISIBLE);
                }
                seekbarlayout.removeAllViews();
                seekbarlayout.invalidate();
                Button button = new Button(getApplicationContext());
                button.setBackgroundColor(Color.TRANSPARENT);
                RelativeLayout rel = new RelativeLayout(getApplicationContext());
                RelativeLayout.LayoutParams buttonparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                        RelativeLayout.LayoutParams.FILL_PARENT);
                button.setLayoutParams(buttonparams);
                rel.setBackgroundColor(Color.TRANSPARENT);
                rel.addView(button);
                seekbarlayout.addView(rel);
                LinearLayout mainlinear = new LinearLayout(getApplicationContext());
                // The two rows each have weight 1 against a sum of 2, so they split the panel
                // height equally.
                mainlinear.setWeightSum(2);
                LinearLayout.LayoutParams mainparm = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mainlinear.setLayoutParams(mainparm);
                mainlinear.setOrientation(LinearLayout.VERTICAL);
                LinearLayout sub1 = new LinearLayout(getApplicationContext());
                sub1.setGravity(Gravity.CENTER);
                sub1.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout sub2 = new LinearLayout(getApplicationContext());
                sub2.setOrientation(LinearLayout.HORIZONTAL);
                sub2.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                parm.weight = 1;
                sub1.setLayoutParams(parm);
                sub2.setLayoutParams(parm);
                TextView opacitytext = new TextView(getApplicationContext());
                opacitytext.setText(getString(R.string.opacity));
                opacitytext.setGravity(Gravity.CENTER);
                opacitytext.setTextColor(Color.WHITE);
                LinearLayout.LayoutParams shadowparm = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                shadowparm.leftMargin = Const.dpToPx(9);
                opacitytext.setLayoutParams(shadowparm);
                sub1.addView(opacitytext);
                SeekBar allopacityseekbar = new SeekBar(getApplicationContext());
                LinearLayout.LayoutParams allopacityseekbarparm = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                allopacityseekbarparm.gravity = Gravity.CENTER;
                allopacityseekbar.setLayoutParams(allopacityseekbarparm);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    allopacityseekbar.setProgressDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.progress_seekbar));
                }
                allopacityseekbar.setThumb(ContextCompat.getDrawable(getApplicationContext(), R.drawable.thumb_drawable));
                allopacityseekbar.setMax(255);
                allopacityseekbar.setProgress(stickerView.getBitmapAlpha());
                allopacityseekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        stickerView.setBitmapAlpha(progress);
                    }
                });
                sub1.addView(allopacityseekbar);
                TextView shadowtext = new TextView(getApplicationContext());
                shadowtext.setText(getString(R.string.shadow));
                shadowtext.setTextColor(Color.WHITE);
                shadowtext.setGravity(Gravity.CENTER);
                shadowtext.setTextSize(13.5f);
                LinearLayout.LayoutParams shadowtextparm = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                shadowtextparm.leftMargin = Const.dpToPx(9);
                shadowtext.setLayoutParams(shadowtextparm);
                sub2.addView(shadowtext);
                // A stored shadow value other than 0 or 1 is drawn again when the panel opens, so
                // the shadow persists across panel rebuilds.
                if (stickerView.getprogress() != 1 && stickerView.getprogress() != 0) {
                    stickerView.setshadow(stickerView.getprogress());
                }
                SeekBar shadowseekbar = new SeekBar(getApplicationContext());
                LinearLayout.LayoutParams shadowseekbarparm = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                shadowseekbarparm.gravity = Gravity.CENTER;
                shadowseekbar.setLayoutParams(shadowseekbarparm);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    shadowseekbar.setProgressDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.progress_seekbar));
                }
                shadowseekbar.setThumb(ContextCompat.getDrawable(getApplicationContext(), R.drawable.thumb_drawable));
                // Shadow strength runs from 0 to 50.
                shadowseekbar.setMax(50);
                shadowseekbar.setProgress(stickerView.getprogress());
                shadowseekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                        // Moving to 0 clears the shadow without storing 0, so getprogress keeps
                        // the last nonzero value; e.g. drag to 20, then to 0, and the next panel
                        // opens at 20 and redraws that shadow.
                        if (progress == 0) {
                            stickerView.resetshadow();
                        } else {
                            stickerView.setshadow(progress);
                            stickerView.setprogress(progress);
                        }
                    }
                });
                sub2.addView(shadowseekbar);
                mainlinear.addView(sub1);
                mainlinear.addView(sub2);
                seekbarlayout.addView(mainlinear);

            }

            @Override
            public void onmove(frame.library.StickerView stickerView) {
            }
        });
        // The same add sequence as addAssetSticker: attach, track in both lists, fade in, then
        // make it current.
        stickerView.setLayoutParams(params);
        rel_frame.addView(stickerView);
        mViews.add(stickerView);
        setFadeAnimation(stickerView);
        stickerarray.add(stickerView);
        stickerView.invalidate();
        rel_frame.invalidate();
        setCurrentEdit(stickerView);

    }

    /**
     * function to calculate device dimensions
     */

    public int getScreenWidth() {
        // Both sizes come from the system display metrics in pixels, not from this window's
        // layout.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * scale the frame dimensions by scalePercent
     */

    int scalePercent;
    /**
     * Working values for the fit calculation: the frame's own size and the scaled size applied to
     * rel_save.
     */
    int frameHeight, frameWidth, newHeight, newWidth;

    /**
     * Scales the frame by scalePercent percent. Multiplying before dividing keeps integer
     * precision; e.g. scalePercent 102 and frameHeight 1200 give 102 * 1200 / 100 = 1224.
     */
    public void setNewMaster() {
        newHeight = scalePercent * frameHeight / 100;
        newWidth = scalePercent * frameWidth / 100;
    }

    /**
     * fit the frame size into the available screen area
     */

    public void adjustResultSize() {
        // Runs only from init, so a frame loaded later through setframe or the picker is shown in
        // the area sized for the first frame.
        frameWidth = framebt.getWidth();
        frameHeight = framebt.getHeight();

        int T_margin = 140; // vertical margin of the view
        int L_margin = 20; // horizontal margin of the view

        // Margins are in dp and become pixels through screenDensity.
        int maxH = (int) (getScreenHeight() - (T_margin * screenDensity));
        int maxW = (int) (getScreenWidth() - (L_margin * screenDensity));
        // Fits height first, then width. Example: screen 1080x1920 at density 3 gives maxH 1500
        // and maxW 1020. A 1000x1200 frame gives scalePercent 125 and a new size of 1250x1500. The
        // width is too big, so scalePercent becomes 102 and the size 1020x1224. Whole-percent steps
        // can leave up to 1% of the space unused.
        scalePercent = maxH * 100 / frameHeight;
        setNewMaster();
        if (newHeight > maxH) {
            scalePercent = maxH * 100 / frameHeight;
            setNewMaster();
        } else if (newWidth > maxW) {
            scalePercent = maxW * 100 / frameWidth;
            setNewMaster();
        }
        // The chosen size goes to rel_save, the area saved and shown.
        adjustFrameSize(newHeight, newWidth);
    }

    /**
     * apply the computed size to the save layout
     */

    public void adjustFrameSize(int height, int width) {
        // New params replace the existing ones, so any rules set in the XML for rel_save no longer
        // apply.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width,
                height);
        rel_save.setLayoutParams(lp);
    }

    /**
     * Called once from onCreate after framebt and the layouts are ready.
     */
    public void init() {
        adjustResultSize();
        // The bottom bar is 70 dp high, pinned to the bottom and centered; the panel below gets
        // the same height but a fixed width equal to the screen width in pixels.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Const.dpToPx(70));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bottom_layout.setLayoutParams(params);
        bottom_layout.invalidate();
        bottom_layout.postInvalidate();
        rel_user.invalidate();
        RelativeLayout.LayoutParams paramsseekbar = new RelativeLayout.LayoutParams(getScreenWidth(), Const.dpToPx(70));
        paramsseekbar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramsseekbar.addRule(RelativeLayout.CENTER_HORIZONTAL);
        seekbarlayout.setLayoutParams(paramsseekbar);

    }

    /**
     * set current add Stickerview
     */

    private void setCurrentEdit(frame.library.StickerView stickerView) {
        // The previous sticker leaves edit mode; the new one is also set out of edit mode, so it
        // shows as selected only after onEdit.
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(false);

    }

    /**
     * method to set the fade animation
     */

    private void setFadeAnimation(View view) {
        // Fades the view from fully transparent to opaque over 400 ms.
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(400);
        view.startAnimation(anim);
    }

    @Override
    public void onBackPressed() {

        // Each back press closes one layer: the bottom bar first, then the panel, and only then
        // the activity.
        if (bottom_layout.getVisibility() == View.VISIBLE) {
            bottom_layout.startAnimation(down);
            bottom_layout.setVisibility(View.INVISIBLE);
        } else if (seekbarlayout.getVisibility() == View.VISIBLE) {
            seekbarlayout.startAnimation(down);
            seekbarlayout.setVisibility(View.INVISIBLE);
        } else {
            finish();
        }

    }

    @Override
    public void onClick(final View v) {

        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_save:
                // Selection outlines and open bars are cleared before capture so the outline is
                // not drawn into the saved image.
                clearStickerSelection();
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                if (bottom_layout.getVisibility() == View.VISIBLE) {
                    bottom_layout.startAnimation(down);
                    bottom_layout.setVisibility(View.INVISIBLE);
                }
                if (seekbarlayout.getVisibility() == View.VISIBLE) {
                    seekbarlayout.startAnimation(down);
                    seekbarlayout.setVisibility(View.INVISIBLE);
                }
                drawabletext.invalidate();
                drawabletext.postInvalidate();
                // render the sticker view into a bitmap
                drawabletext.setDrawingCacheEnabled(true);
                drawabletext.buildDrawingCache();
                Bitmap bt = drawabletext.getDrawingCache();
                File file = createDirectoryAndSaveFile(bt);
                // A null file means the PNG could not be written; the toast is shown and the scan,
                // ad and next screen are skipped.
                if (file == null) {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.save_failed),
                            Toast.LENGTH_SHORT).show();
                    break;
                }
                // Asks the media scanner to index the new file so gallery apps can list it.
                MediaScannerConnection.scanFile(this,
                        new String[]{file.getAbsolutePath()},
                        new String[]{"image/png"}, null);
                // Show full screen ad
                if (iad.isLoaded()) {
                    iad.show();
                } else {
                    // Without a loaded ad the save message and the next screen follow at once.
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.save_msg),
                            Toast.LENGTH_SHORT).show();
                    Intent in1 = new Intent(MainActivity.this, Saveimageview.class);
                    startActivity(in1);
                }

                // The listener is set on every save; when a shown ad closes it opens the same
                // Saveimageview screen, so both paths end there.
                iad.setAdListener(new AdListener() {
                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();

                    }

                    @Override
                    public void onAdClosed() {
                        Toast.makeText(getApplicationContext(),
                                getResources().getString(R.string.save_msg),
                                Toast.LENGTH_SHORT).show();
                        Intent in1 = new Intent(MainActivity.this, Saveimageview.class);
                        startActivity(in1);

                    }
                });
                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
                break;
            case R.id.btn_frame:
                clearStickerSelection();
                // Scrolls to Const.frameselect when it lies from 0 to the last thumbnail index,
                // and does nothing otherwise.
                for (int position = 0; position < Const.framethumbpath.length; position++) {
                    if (Const.frameselect == position) {
                        stickerrecycleview.scrollToPosition(position);
                    }
                }
                download_layout.setVisibility(View.VISIBLE);
                bottom_layout.startAnimation(up);
                bottom_layout.setVisibility(View.VISIBLE);
                right_btn.setVisibility(View.GONE);
                right_layout.setVisibility(View.GONE);
                // A new frame adapter is made on each press and given the frame view, layout
                // manager and list it works with.
                frameadapter = new Frameadapter_horizontal(MainActivity.this, 1, Const.framethumbpath, "", frameimgview, horizontalLayoutManager, stickerrecycleview);
                stickerrecycleview.setAdapter(frameadapter);
                // False makes the download button open the frame picker for result instead of the
                // sticker screen.
                stickerboolean = false;
                break;
            case R.id.btn_galary:
                clearStickerSelection();
                // Request 1 with "replace" swaps the user's picture; onActivityResult handles it
                // when the result code is 1.
                Intent i = new Intent(getApplicationContext(), GalleryView.class);
                i.putExtra("fromsticker", "replace");
                startActivityForResult(i, 1);
                break;
            case R.id.btn_filter:
                clearStickerSelection();
                // Same scroll as for frames, using the selected filter index.
                for (int position = 0; position < filterName.length; position++) {
                    if (Const.selection == position) {
                        stickerrecycleview.scrollToPosition(position);
                    }
                }
                // The filter list has no download button, and stickerboolean is left as it was.
                download_layout.setVisibility(View.GONE);
                bottom_layout.startAnimation(up);
                bottom_layout.setVisibility(View.VISIBLE);
                right_btn.setVisibility(View.GONE);
                right_layout.setVisibility(View.GONE);
                stickerrecycleview.setAdapter(filteradapter);

                break;
            case R.id.btn_sticker:
                clearStickerSelection();
                // True makes the download button open StickerActivity.
                stickerboolean = true;
                download_layout.setVisibility(View.VISIBLE);
                bottom_layout.startAnimation(up);
                bottom_layout.setVisibility(View.VISIBLE);
                right_layout.setVisibility(View.VISIBLE);
                right_btn.setVisibility(View.VISIBLE);
                stickerrecycleview.setAdapter(stickercategoryadaper);
                break;
            case R.id.btn_text:
                clearStickerSelection();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                // TextEdit returns its text by the "sendfont" broadcast, not through a result.
                Intent intent1 = new Intent(getApplicationContext(), TextEdit.class);
                startActivity(intent1);
                break;
            case R.id.right_layout:
            case R.id.right_btn:
                // Request 2 with "str" picks a gallery image to add as a sticker; result code 2
                // brings it back.
                Intent i2 = new Intent(getApplicationContext(), GalleryView.class);
                i2.putExtra("fromsticker", "str");
                startActivityForResult(i2, 2);

                if (bottom_layout.getVisibility() == View.VISIBLE) {
                    bottom_layout.startAnimation(down);
                    bottom_layout.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.download_layout:
            case R.id.downloadbtn:
            Log.d("SSSSS", stickerboolean + "");
                // The flag was set by the last sticker or frame button press.
                if (stickerboolean) {
                    if (bottom_layout.getVisibility() == View.VISIBLE) {
                        bottom_layout.startAnimation(down);
                        bottom_layout.setVisibility(View.INVISIBLE);
                    }
                    Intent it = new Intent(getApplicationContext(), StickerActivity.class);
                    startActivity(it);
                } else {
                    Intent it = new Intent(getApplicationContext(), FramePickerForResult.class);
                    // Request 12 returns a "pathposition" extra read in onActivityResult.
                    startActivityForResult(it, 12);
                }
                break;
        }

    }

    /**
     * Adds the asset sticker whose index arrives in "pos"; missing extras give 0, and a null
     * listing or out-of-range index is ignored.
     */
    BroadcastReceiver stickerReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            int pos = intent.getIntExtra("pos", 0);
            if (stickerlist == null || pos < 0 || pos >= stickerlist.length) {
                return;
            }
            addAssetSticker(getBitmapFromAsset(getApplicationContext(), "stick/" + stickerlist[pos]), rel_frame);
        }
    };

    /**
     * Acts only while Const.fromtext is set, and reads the text and opacity from Const rather than
     * from the intent.
     */
    BroadcastReceiver textReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Const.fromtext) {
                // removeCurrentSticker runs before the new text is added.
                drawabletext.removeCurrentSticker();
                TextDraw textDraw = new TextDraw();
                textDraw.setText(Const.textstring);
                // Opacity is a fraction turned into 0 to 255; e.g. 0.5 gives 127 because the cast
                // drops the .5.
                textDraw.setAlpha((int) (Const.fontopacity * 255));
                // The id is the list size before appending, e.g. the third text gets id 2 and
                // lands at index 2.
                drawabletext.setDrawable(textDraw, Const.textstring, textDrawArrayList.size());
                textDrawArrayList.add(textDraw);
                // The listener is set again for every added text; each one is built the same way.
                drawabletext.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
                    @Override
                    public void onStickerZoomFinished(Sticker sticker) {
                    }

                    @Override
                    public void onStickerFlipped(Sticker sticker) {
                    }

                    @Override
                    public void onStickerDragFinished(Sticker sticker) {
                    }

                    @Override
                    public void onStickerDoubleTapped(Sticker sticker) {
                    }

                    @Override
                    public void onStickerDeleted(Sticker sticker) {
                        if (seekbarlayout.getVisibility() == View.VISIBLE) {
                            seekbarlayout.startAnimation(down);
                            seekbarlayout.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onStickerClicked(Sticker sticker) {
                    }

                    @Override
                    public void removeline() {
                        // A text sticker getting focus takes the image sticker out of edit mode.
                        if (mCurrentView != null) {
                            mCurrentView.setInEdit(false);
                        }
                    }

                    @Override
                    public void onTap(final Sticker sticker) {
                        // A tap hides the bottom bar and opens an opacity panel for this text
                        // sticker.
                        if (bottom_layout.getVisibility() == View.VISIBLE) {
                            bottom_layout.startAnimation(down);
                            bottom_layout.setVisibility(View.INVISIBLE);
                        }
                        if (seekbarlayout.getVisibility() == View.INVISIBLE) {
                            seekbarlayout.startAnimation(up);
                            seekbarlayout.setVisibility(View.VISIBLE);
                        }
                        seekbarlayout.removeAllViews();
                        seekbarlayout.invalidate();

                        Button button = new Button(getApplicationContext());
                        button.setBackgroundColor(Color.TRANSPARENT);
                        RelativeLayout rel = new RelativeLayout(getApplicationContext());
                        RelativeLayout.LayoutParams buttonparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                                RelativeLayout.LayoutParams.FILL_PARENT);
                        button.setLayoutParams(buttonparams);
                        rel.setBackgroundColor(Color.TRANSPARENT);
                        rel.addView(button);
                        seekbarlayout.addView(rel);
                        LinearLayout opacitylinearLayout = new LinearLayout(getApplicationContext());
                        opacitylinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        opacitylinearLayout.setLayoutParams(params);
                        opacitylinearLayout.setGravity(Gravity.CENTER);
                        TextView opacitytext = new TextView(getApplicationContext());
                        LinearLayout.LayoutParams opacityparams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        opacitytext.setGravity(Gravity.CENTER);
                        opacitytext.setText("opacity");
                        opacitytext.setTextColor(Color.WHITE);
                        opacityparams.leftMargin = Const.dpToPx(10);
                        opacitytext.setLayoutParams(opacityparams);
                        opacitylinearLayout.addView(opacitytext);
                        SeekBar allopacityseekbar = new SeekBar(getApplicationContext());
                        LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.CENTER;
                        allopacityseekbar.setLayoutParams(parm);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            allopacityseekbar.setProgressDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.progress_seekbar));
                        }
                        allopacityseekbar.setThumb(ContextCompat.getDrawable(getApplicationContext(), R.drawable.thumb_drawable));
                        allopacityseekbar.setMax(255);

                        // Picks the TextDraw whose index equals the sticker id; if none matches,
                        // the bar stays at 0.
                        for (int i = 0; i < textDrawArrayList.size(); i++) {
                            if (i == sticker.getid()) {
                                allopacityseekbar.setProgress(textDrawArrayList.get(i).getAlpha());
                            }
                        }
                        allopacityseekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {
                            }

                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                // Updates the matching TextDraw's alpha, then redraws drawabletext
                                // to show it.
                                for (int i = 0; i < textDrawArrayList.size(); i++) {
                                    if (i == sticker.getid()) {
                                        textDrawArrayList.get(i).setAlpha(progress);
                                    }
                                }
                                drawabletext.invalidate();
                            }
                        });

                        opacitylinearLayout.addView(allopacityseekbar);
                        seekbarlayout.addView(opacitylinearLayout);
                    }

                    @Override
                    public void onDoubletap(Sticker sticker) {
                        // Only text stickers reopen the editor. Const.editingtext marks that
                        // existing text is being edited.
                        if (sticker.gettext() != null) {
                            // TextEdit reads the existing text from Const.textstring.
                            Const.editingtext = true;
                            Const.textstring = sticker.gettext();
                            Intent i = new Intent(getApplicationContext(), TextEdit.class);
                            startActivity(i);
                        }
                    }
                });
                // Style flags in Const are cleared after each added text.
                Const.bold = false;
                Const.italic = false;
                Const.underline = false;
                Const.shadow = false;
            }


        }
    };

    /**
     * load the frame at the given position
     */

    @Override
    public void setframe(int pos) {
        // Loads the frame by its index in frameoriginal and fades it in; the save area keeps its
        // size.
        framebt = getBitmapFromAsset(getApplicationContext(), "frame_original/" + frameoriginal[pos]);
        setFadeAnimation(frameimgview);
        frameimgview.setImageBitmap(framebt);
    }

    /**
     * Effect filter class to create filter for image
     */

    enum FilterType {
        /**
         * One value per filter; applyEffect maps list positions 1 to 15 onto them in this order.
         */
        CONTRAST, GAMMA, GAUSSIAN_BLUR, GRAYSCALE, EXPOSURE, HUE, CROSSHATCH, COLORSPACE, MATRIX, VIGNETTE, DILATION, SEPIA, RED, GREEN, BLUE
    }


    /**
     * Every FilterType has a case, so null is returned only for a value outside these cases. With
     * eff 2: contrast 2, gamma 2, exposure 0.5, hue 20, and the color matrix has intensity 1 and a
     * diagonal of 1, 2, 2, 1 with all other entries 0.
     */
    GPUImageFilter createFilterForType(final FilterType type) {
        switch (type) {
            case CONTRAST:
                return new GPUImageContrastFilter(eff);
            case GAMMA:
                return new GPUImageGammaFilter(eff);
            case GAUSSIAN_BLUR:
                return new GPUImageGaussianBlurFilter();
            case GRAYSCALE:
                return new GPUImageGrayscaleFilter();
            case EXPOSURE:
                return new GPUImageExposureFilter(eff / 4);
            case HUE:
                return new GPUImageHueFilter(eff * 10);
            case CROSSHATCH:
                return new GPUImageCrosshatchFilter();
            case COLORSPACE:
                return new GPUImageCGAColorspaceFilter();
            case MATRIX:
                return new GPUImageColorMatrixFilter(eff / 2, new float[]{eff / 2, 0f, 0f, 0f, 0f, eff, 0f, 0f, 0f, 0f, eff, 0f, 0f, 0f, 0f, (eff / 2)});
            case VIGNETTE:
                // The vignette center is (eff/4, eff/4), which is (0.5, 0.5) for eff 2.
                return new GPUImageVignetteFilter(new PointF(eff / 4, eff / 4), new float[]{0.3f, 0.0f, 0.0f}, 0.1f, 0.7f);
            case DILATION:
                return new GPUImageDilationFilter(1);
            case SEPIA:
                return new GPUImageSepiaFilter();
            case RED:
                // Each of the three RGB filters raises one channel to 1.2 times and leaves the
                // other two at 1.
                return new GPUImageRGBFilter(1.2f, 1, 1);
            case GREEN:
                return new GPUImageRGBFilter(1, 1.2f, 1);
            case BLUE:
                return new GPUImageRGBFilter(1, 1, 1.2f);
            default:
                return null;
        }
    }

    /**
     * set the filter for the selected position on GPUImage
     */

    private void applyEffect(int pos) {
        // Position 0 and any value above 15 leave the current filter in place; the caller shows
        // the unfiltered userbt for position 0.
        switch (pos) {
            case 1:
                gpuImage.setFilter(createFilterForType(FilterType.CONTRAST));
                break;
            case 2:
                gpuImage.setFilter(createFilterForType(FilterType.GAMMA));
                break;
            case 3:
                gpuImage.setFilter(createFilterForType(FilterType.GAUSSIAN_BLUR));
                break;
            case 4:
                gpuImage.setFilter(createFilterForType(FilterType.GRAYSCALE));
                break;
            case 5:
                gpuImage.setFilter(createFilterForType(FilterType.EXPOSURE));
                break;
            case 6:
                gpuImage.setFilter(createFilterForType(FilterType.HUE));
                break;
            case 7:
                gpuImage.setFilter(createFilterForType(FilterType.CROSSHATCH));
                break;
            case 8:
                gpuImage.setFilter(createFilterForType(FilterType.COLORSPACE));
                break;
            case 9:
                gpuImage.setFilter(createFilterForType(FilterType.MATRIX));
                break;
            case 10:
                gpuImage.setFilter(createFilterForType(FilterType.VIGNETTE));
                break;
            case 11:
                gpuImage.setFilter(createFilterForType(FilterType.DILATION));
                break;
            case 12:
                gpuImage.setFilter(createFilterForType(FilterType.SEPIA));
                break;
            case 13:
                gpuImage.setFilter(createFilterForType(FilterType.RED));
                break;
            case 14:
                gpuImage.setFilter(createFilterForType(FilterType.GREEN));
                break;
            case 15:
                gpuImage.setFilter(createFilterForType(FilterType.BLUE));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2 is both the request code and the result code the gallery sends back for a sticker
        // pick.
        if (requestCode == 2 && resultCode == 2) {
            addStickerBitmap(ImageUtils.getInstance().getCompressedBitmap(
                    Const.horizontalList.get(0)), rel_frame);
            Const.sticker = "";
        } else if (requestCode == 1 && resultCode == 1) {
            // An empty list falls back to the path saved in Const.photopath.
            if (Const.horizontalList.size() == 0) {
                userbt = ImageUtils.getInstance()
                        .getCompressedBitmap(Const.photopath);
            } else {
                userbt = ImageUtils.getInstance().getCompressedBitmap(
                        Const.horizontalList.get(0));
            }
            // A new picture starts unfiltered, so the filter selection goes back to Original.
            touchImageView.setImageBitmap(userbt);
            Const.selection = 0;
            Const.sticker = "";

        } else if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            // The picker's index replaces pathposition, and 0 is used if the extra is missing.
            pathposition = data.getIntExtra("pathposition", 0);
            framebt = getBitmapFromAsset(getApplicationContext(), "frame_original/" + frameoriginal[pathposition]);
            frameimgview.setImageBitmap(framebt);
        }

    }


    /**
     * Lists the filters; position i shows imgFilter[i] and filterName[i] and applies
     * applyEffect(i).
     */
    public class RecyclerViewDataAdapter extends RecyclerView.Adapter<RecyclerViewDataAdapter.ItemRowHolder> {


        @Override
        public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflating with a null parent means the root's layout params in the XML are not
            // applied.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycle_effect_img, null);
            return new ItemRowHolder(v);
        }

        @Override
        public void onBindViewHolder(final ItemRowHolder itemRowHolder, final int i) {

            // Holders are recycled, so the border is cleared first and only the selected position
            // gets it back.
            itemRowHolder.img.setBackgroundResource(0);
            if (i == Const.selection) {
                itemRowHolder.img.setBackgroundResource(R.drawable.images_border);
            }


            itemRowHolder.img.setImageResource(imgFilter[i]);
            itemRowHolder.txt.setText(filterName[i]);


            itemRowHolder.img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int index = horizontalLayoutManager.findFirstVisibleItemPosition();
                    int last = horizontalLayoutManager.findLastVisibleItemPosition();

                    // keep a neighbour of the tapped item visible
                    if (i == index || i == index + 1) {
                        if (i != 0) {
                            stickerrecycleview.smoothScrollToPosition(i - 1);
                        }
                    } else if (i == last || i == last - 1) {
                        stickerrecycleview.smoothScrollToPosition(i + 1);
                    }
                    Const.selection = i;
                    // The filter always renders from the original userbt, so filters replace each
                    // other instead of stacking.
                    applyEffect(i);
                    if (i == 0) {

                        if (userbt != null) {
                            touchImageView.setImageBitmap(userbt);

                        }
                    } else {
                        if (userbt != null) {
                            touchImageView.setImageBitmap(gpuImage.getBitmapWithFilterApplied(userbt));

                        }

                    }

                    // Rebinds all items so the border moves to the new selection.
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return filterName.length;
        }

        class ItemRowHolder extends RecyclerView.ViewHolder {

            ImageView img;
            TextView txt;

            ItemRowHolder(View view) {
                super(view);
                img = view.findViewById(R.id.recycleImage);
                txt = view.findViewById(R.id.txt_effect);
            }
        }
    }

    public class MyCustomLayoutManager extends LinearLayoutManager {
        /**
         * Scroll speed is this value divided by the screen dpi, e.g. 350 / 480 gives about 0.73 ms
         * per pixel, so 1000 pixels take about 729 ms.
         */
        private static final float MILLISECONDS_PER_INCH = 350f;
        private Context mContext;

        public MyCustomLayoutManager(Context context) {
            super(context);
            mContext = context;
        }

        // always horizontal, whatever orientation is requested
        @Override
        public void setOrientation(int orientation) {
            super.setOrientation(LinearLayoutManager.HORIZONTAL);

        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            // The direction of the scroll is taken from this layout manager; only the speed is
            // changed.
            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(mContext) {
                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    return MyCustomLayoutManager.this
                            .computeScrollVectorForPosition(targetPosition);
                }

                @Override
                protected float calculateSpeedPerPixel
                        (DisplayMetrics displayMetrics) {
                    return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                }
            };
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
    }


    /**
     * Unregisters the receivers registered in onCreate. Nulling them stops a second unregister
     * from running.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (textReceiver != null) {
            this.unregisterReceiver(textReceiver);
            textReceiver = null;
        }
        if (stickerReceiver != null) {
            this.unregisterReceiver(stickerReceiver);
            stickerReceiver = null;
        }
    }

    /**
     * Writes the bitmap as a PNG into a folder named after app_name under external storage, and
     * returns null when it cannot be written.
     */
    private File createDirectoryAndSaveFile(Bitmap imageToSave) {
        File direct = new File(Environment.getExternalStorageDirectory()
                + "/" + getResources().getString(R.string.app_name));

        if (!direct.exists()) {
            // If the folder cannot be made, opening the stream below throws and the method returns
            // null.
            direct.mkdirs();
        }
        Random r = new Random();
        // The name comes from a random int, which can be negative, e.g. Img-42.png.
        // Const.savenumber keeps the number used.
        long number = r.nextInt();
        // The file goes in the folder named after app_name.
        File file = new File(direct, "Img" + number + ".png");
        Const.savenumber = number;
        // A file with the same random name is deleted first, so the new image replaces it.
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality of 100 does not change the output; a false result is
            // turned into an exception so the caller gets null.
            if (!imageToSave.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("PNG not written: " + file);
            }
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on both the success and the failure path.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }


    /**
     * Lists every file of the stick assets; each bind decodes the thumbnail on the main thread,
     * and a tap adds that same image as a sticker.
     */
    class Stickercategoryadaper extends RecyclerView.Adapter<Stickercategoryadaper.MyViewHolder> {
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.stickercategory_item, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            holder.imageView.setImageBitmap(getBitmapFromAsset(MainActivity.this, "stick/" + stickerlist[position]));
            holder.imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    addAssetSticker(getBitmapFromAsset(getApplicationContext(), "stick/" + stickerlist[position]), rel_frame);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count comes from the asset listing made in onCreate.
            return stickerlist.length;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;

            public MyViewHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.sticker_img);
            }
        }
    }

    /**
     * Set true by the sticker button and false by the frame button; read by the download button.
     */
    boolean stickerboolean = false;
    /**
     * imgFilter and filterName are parallel: both hold 16 entries, and index i is the icon, label
     * and applyEffect case of the same filter.
     */
    public int[] imgFilter = {R.drawable.originalfilter, R.drawable.contrasfilter, R.drawable.gammafilter, R.drawable.blurfilter, R.drawable.greyfilter, R.drawable.exposurefilter, R.drawable.huefilter, R.drawable.crosshatchfilter, R.drawable.colorspacefilter, R.drawable.matrixfilter, R.drawable.vignettefilter, R.drawable.dilationfilter, R.drawable.sepiafilter, R.drawable.redfilter, R.drawable.greenfilter, R.drawable.bluefilter};
    public String[] filterName = {"Original", "Contrast", "Gamma", "Blur", "Gray", "Exposure", "Hue", "CrossHatch", "ColorSpace", "Matrix", "Vignette", "Dilation", "Sepia", "Red", "Green", "Blue"};
}
