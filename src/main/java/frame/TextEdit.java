/*
 * Hosts a full-screen text editor where the user types text and picks its font, style, opacity and
 * color, writing each choice both onto the EditText and into static Const fields. onCreate resets
 * those fields, loads an interstitial ad, and wires up the wheel pickers, the opacity seek bar and
 * the color grid. It also watches global layout to measure the soft keyboard, and stores that
 * height in Preference so the tool panel can match it on later launches. In onClick, tab clicks
 * hide or show the keyboard and switch which tool panel is visible. Done copies the text into
 * Const.textstring and, when it is not empty, sets Const.fromtext and broadcasts the "sendfont"
 * action; if an ad was loaded, this happens after the ad closes.
 */
package frame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import frame.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as its own click listener, so a single onClick dispatches the done button, the cancel area
 * and the four tab icons by view id.
 */
public class TextEdit extends Activity implements View.OnClickListener {
    EditText editText;
    ImageView done;
    Typeface typeface;
    LinearLayout rootview;
    /**
     * relkeyboard, relfont, relstyle, relcolor and relopecity are the tool panels that the tabs
     * swap between. toollayout is resized so that it fills the space the soft keyboard takes.
     */
    RelativeLayout relcolor, relfont, relopecity, relstyle, relkeyboard, toollayout,klayout;
    SeekBar fontopacityseekbar;
    RecyclerView gridview;
    String[] fonts;
    RelativeLayout cancle_rel;
    ImageView keyboardtab, fonttab, styletab, colortab;
    DisplayMetrics displayMetrics;
    /**
     * Written by the layout listener: decor view height minus the bottom of the visible frame, in
     * pixels.
     */
    int currentKeyboardHeight;
    Preference preference;
    /**
     * The visible height must shrink by more than this many pixels between layout passes before
     * the change is taken as the keyboard opening.
     */
    final int MIN_KEYBOARD_HEIGHT_PX = 150;
    View decorView;
    GridLayoutManager gridLayoutManager;
    WheelPicker stylewheelview,fontwheelview;
    /**
     * The order of these labels matches the case numbers in the style wheel's onWheelSelected, so
     * a label's index is the style it applies.
     */
    String[] stylearray = {"Normal", "Bold", "Italic", "Underline", "Shadow", "Bolditalic"};
    private InterstitialAd iad;
    /**
     * Each entry is parsed with Color.parseColor. The adapter position indexes this array, so the
     * grid has one cell per entry.
     */
    String[] gridColor= {"#008B8B", "#00FF00", "#48D1CC",
            "#556B2F", "#696969", "#6B8E23", "#8FBC8F", "#AFEEEE",
            "#B8860B", "#BDB76B", "#D8BFD8", "#DEB887", "#FFF0F5",
            "#EE82EE", "#DC143C", "#C0C0C0", "#9ACD32", "#FFFF00", "#F5F5F5",
            "#F5DEB3", "#EE82EE", "#40E0D0", "#008080", "#D2B48C",
            "#4682B4", "#6A5ACD", "#708090", "#A0522D", "#FFF5EE",
            "#2E8B57", "#F4A460", "#FA8072", "#663399", "#800080", "#DDA0DD",
            "#FFC0CB", "#CD853F", "#DB7093", "#AFEEEE", "#98FB98", "#DA70D6",
            "#FFA500", "#6B8E23", "#808000", "#000080", "#FFDEAD", "#800000",
            "#DAA520", "#FFD700", "#228B22", "#DCDCDC", "#1E90FF", "#696969",
            "#00BFFF", "#FF1493", "#9400D3", "#00CED1", "#483D8B", "#8FBC8F",
            "#E9967A", "#8B008B", "#BDB76B", "#B8860B", "#008B8B",
            "#FAEBD7", "#7FFFD4", "#000000"};

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared on close, so the next launch opens with an empty editor unless other code sets
        // the flag again first.
        Const.editingtext = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is added before super.onCreate and setContentView, so the first
        // layout already runs without the status bar.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.textedit);

        //this code for full screen ad
        iad = new InterstitialAd(this);
        // The ad starts loading here so it may be ready by the time done or cancel is tapped; both
        // handlers check isLoaded before showing it.
        iad.setAdUnitId(getString(R.string.ad_full));
        iad.loadAd(new AdRequest.Builder().build());

        preference=new Preference(getApplicationContext());
        decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);


        editText = findViewById(R.id.edittext);
        // The font wheel resets the text to this same size every time a font is picked.
        editText.setTextSize(36.5f);

        // Text is carried over only when Const.editingtext is set. Otherwise the editor opens
        // empty.
        if (Const.editingtext == true) {
            editText.setText(Const.textstring);
        }
        else
        {
            editText.setText("");
        }

        done = findViewById(R.id.btn_done);
        cancle_rel = findViewById(R.id.cancle_rel);
        done.setOnClickListener(this);
        cancle_rel.setOnClickListener(this);

        // Style, opacity, font and color state is reset on every launch, even when the text itself
        // is carried over. The seek bar starts at 100 to match the opacity of 1.0.
        Const.fontopacity = 1.0f;
        Const.shadow = false;
        Const.bold = false;
        Const.italic = false;
        Const.underline = false;
        Const.bolditalic=false;
        Const.textfont = null;
        Const.textcolor = Color.BLACK;

        relkeyboard = findViewById(R.id.relkeyboard);
        relfont = findViewById(R.id.relfont);
        relstyle = findViewById(R.id.relstyle);
        relcolor = findViewById(R.id.relcolor);
        relopecity = findViewById(R.id.relopecity);
        rootview = findViewById(R.id.rootview);
        klayout=findViewById(R.id.keyboardlayout);
        toollayout = findViewById(R.id.toollayout);

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        //last storeht = screen height –(actual height + tab height)
        if(preference.getInteger("storeheight")!=0)
        {
            // Uses the keyboard height stored on an earlier run, so the panel has the right size
            // before the keyboard has been measured in this session.
            LinearLayout.LayoutParams parm=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (displayMetrics.heightPixels-preference.getInteger("storeheight")-Const.dpToPx(50)));
            toollayout.setLayoutParams(parm);
        }

        // Detects the soft keyboard height and sizes the tool layout to fill the space it occupies
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            // Starts at 0, so the first layout pass always takes the else branch below and only
            // records a baseline.
            private int lastVisibleDecorViewHeight;
            private final Rect windowVisibleDisplayFrame = new Rect();

            @Override
            public void onGlobalLayout() {


                // The visible display frame leaves out the area covered by the soft keyboard, so
                // its height drops when the keyboard opens.
                decorView.getWindowVisibleDisplayFrame(windowVisibleDisplayFrame);
                final int visibleDecorViewHeight = windowVisibleDisplayFrame.height();

                if (lastVisibleDecorViewHeight != 0) {
                    // Example: last 1800 px, now 1000 px. Since 1800 > 1000 + 150, the drop counts
                    // as the keyboard opening; a drop from 1800 to 1700 does not.
                    if (lastVisibleDecorViewHeight > visibleDecorViewHeight + MIN_KEYBOARD_HEIGHT_PX) {

                        // Example: a decor view 1920 px high with the visible bottom at 1100 gives
                        // a keyboard height of 820.
                        currentKeyboardHeight = decorView.getHeight() - windowVisibleDisplayFrame.bottom;
                        // Stores and resizes only when the height differs from the stored value,
                        // so later layout passes with the same keyboard height change nothing.
                        if(preference.getInteger("storeheight")!=currentKeyboardHeight) {

                            preference.setInteger("storeheight",currentKeyboardHeight);
                            // The panel takes the screen height minus the keyboard height minus
                            // 50dp for the tab row. For example, on a 1920 px screen with an 820
                            // px keyboard and 50dp equal to 150 px, the panel is 950 px.
                            LinearLayout.LayoutParams parm=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (displayMetrics.heightPixels-currentKeyboardHeight-Const.dpToPx(50)));
                            toollayout.setLayoutParams(parm);
                        }

                    }
                }
                else
                {
                    // On the first pass, whatever covers the bottom of the window is measured. A
                    // non-zero value resizes the panel but is not written to Preference.
                    currentKeyboardHeight = decorView.getHeight() - windowVisibleDisplayFrame.bottom;
                    if(preference.getInteger("storeheight")!=currentKeyboardHeight)
                    {
                        // A zero height means nothing covers the bottom, so the size set from the
                        // stored value in onCreate is kept.
                        if(currentKeyboardHeight != 0) {
                            LinearLayout.LayoutParams parm=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (displayMetrics.heightPixels-currentKeyboardHeight-Const.dpToPx(50)));
                            toollayout.setLayoutParams(parm);
                        }
                    }
                    // No height has been stored yet and no keyboard shows. Because storeheight is 0
                    // here, the panel becomes screen height minus 100dp.
                    if(preference.getInteger("storeheight")==0 && currentKeyboardHeight == 0)
                    {
                        LinearLayout.LayoutParams parm=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (displayMetrics.heightPixels-preference.getInteger("storeheight")-Const.dpToPx(100)));
                        toollayout.setLayoutParams(parm);

                    }

                }

                // Saved for comparison on the next layout pass; the keyboard check depends on the
                // change between passes.
                lastVisibleDecorViewHeight = visibleDecorViewHeight;
            }
        });

        keyboardtab = findViewById(R.id.keyboardtab);
        fonttab = findViewById(R.id.fonttab);
        styletab = findViewById(R.id.styletab);
        colortab = findViewById(R.id.colortab);

        keyboardtab.setOnClickListener(this);
        fonttab.setOnClickListener(this);
        styletab.setOnClickListener(this);
        colortab.setOnClickListener(this);


        //-----------------------------------------------------------------Text Style------------------------------------

        stylewheelview = findViewById(R.id.styleview);
        // The array is copied into an ArrayList before being handed to the picker.
        List<String> styleList = new ArrayList<>(Arrays.asList(stylearray));
        stylewheelview.setData(styleList);
        stylewheelview.setIndicator(true);
        stylewheelview.setIndicatorColor(ContextCompat.getColor(this,R.color.tabLayoutColor));
        // Cyclic scrolling wraps from the last style back to the first.
        stylewheelview.setCyclic(true);
        stylewheelview.setSelectedItemTextColor(ContextCompat.getColor(this,R.color.tabLayoutColor));

        stylewheelview.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {

            }

            @Override
            public void onWheelSelected(int position) {
                // The position indexes stylearray. Cases 0 to 3 clear earlier effects before
                // applying their own and set the five Const flags so that only the chosen one is
                // true. Case 5 does the same except that it leaves Const.shadow unchanged.
                switch (position) {
                    case 0:
                        editText.setShadowLayer(0.0f, 0.0f, 0.0f, 0);

                        // Clears the typeface first, so the style passed next is applied fresh
                        // rather than stacked on the previous one.
                        editText.setTypeface(null);
                        editText.setPaintFlags(0);

                        // Keeps the font picked on the font wheel and changes only its style;
                        // without a picked font, the default typeface is used.
                        if(Const.textfont!=null) {
                            editText.setTypeface(Const.textfont, Typeface.NORMAL);
                        }

                        else
                        {
                            editText.setTypeface(null, Typeface.NORMAL);
                        }
                        Const.bold=false;
                        Const.italic=false;
                        Const.underline=false;
                        Const.shadow=false;
                        Const.bolditalic=false;

                        break;
                    case 1:
                        editText.setTypeface(null);
                        editText.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
                        editText.setPaintFlags(0);

                        if(Const.textfont!=null) {
                            editText.setTypeface(Const.textfont, Typeface.BOLD);
                        }

                        else
                        {
                            editText.setTypeface(null, Typeface.BOLD);
                        }
                        Const.bold=true;
                        Const.italic=false;
                        Const.underline=false;
                        Const.bolditalic=false;
                        Const.shadow=false;

                        break;
                    case 2:
                        editText.setTypeface(null);
                        editText.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
                        editText.setPaintFlags(0);
                        if(Const.textfont!=null) {
                            editText.setTypeface(Const.textfont, Typeface.ITALIC);
                        }

                        else
                        {
                            editText.setTypeface(null, Typeface.ITALIC);
                        }

                        Const.bold=false;
                        Const.italic=true;
                        Const.underline=false;
                        Const.bolditalic=false;
                        Const.shadow=false;

                        break;

                    case 3:
                        // Clearing all paint flags before OR-ing in the underline flag leaves
                        // underline as the only paint flag. The typeface keeps whatever style an
                        // earlier case gave it.
                        editText.setPaintFlags(0);
                        editText.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
                        editText.setPaintFlags(editText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

                        Const.bold=false;
                        Const.italic=false;
                        Const.underline=true;
                        Const.bolditalic=false;
                        Const.shadow=false;
                        break;


                    case 4:
                        // Unlike the other cases, shadow leaves the typeface, the paint flags and
                        // the other Const flags as they are, so it layers on top of the current
                        // style.
                        Const.shadow=true;

                        // Removes any earlier shadow before the new one is set.
                        editText.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
                        // Radius 5, offset 4 px right and 4 px down.
                        editText.setShadowLayer(5.0f, 4.0f, 4.0f, Color.BLUE);
                        break;

                    case 5:
                        Const.bolditalic=true;
                        Const.bold=false;
                        Const.italic=false;
                        Const.underline=false;

                        // This case resets the typeface but neither the paint flags nor the
                        // shadow, so an earlier underline or shadow stays visible.
                        editText.setTypeface(null);

                        if(Const.textfont!=null) {
                            editText.setTypeface(Const.textfont, Typeface.BOLD_ITALIC);
                        }

                        else
                        {
                            editText.setTypeface(null, Typeface.BOLD_ITALIC);
                        }

                        break;
                }
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });


        fontopacityseekbar = findViewById(R.id.fontseekbar);
        // Progress runs from 0 to 100 and starts at full opacity.
        fontopacityseekbar.setMax(100);
        fontopacityseekbar.setProgress(100);
        fontopacityseekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // The cast comes before the division. Integer division would give 0 for every
                // value below 100; here, 40 becomes 0.4.
                editText.setAlpha((float) progress / 100);
                Const.fontopacity = (float) progress / 100;

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        gridview = findViewById(R.id.grid);
        gridview.setHasFixedSize(true);

        // Ten columns, which matches the divide-by-10 cell size in onBindViewHolder.
        gridLayoutManager = new GridLayoutManager(getApplicationContext(),10);

        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        gridLayoutManager.isAutoMeasureEnabled();

        gridview.setLayoutManager(gridLayoutManager);
        gridview.setAdapter(new RecyclerGridView());
        //------------------------------------------Font Wheel Picker ----------------------------------------------------------------

        fonts = getResources().getStringArray(R.array.FontFamily);
        fontwheelview = findViewById(R.id.demo);
        List<String> fontList = new ArrayList<>(Arrays.asList(fonts));
        fontwheelview.setData(fontList);
        fontwheelview.setIndicator(true);
        fontwheelview.setFonts(true);
        fontwheelview.setIndicatorColor(ContextCompat.getColor(this,R.color.tabLayoutColor));
        fontwheelview.setCyclic(true);
        fontwheelview.setSelectedItemTextColor(ContextCompat.getColor(this,R.color.tabLayoutColor));

        fontwheelview.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelScrolled(int offset) {

            }

            @Override
            public void onWheelSelected(int position) {
                // Picking a font restores the base text size of 36.5.
                editText.setTextSize(36.5f);
                // A new Typeface is created from assets on every selection.
                typeface = Typeface.createFromAsset(getAssets(), fonts[position]);
                editText.setTypeface(null);
                // No style argument is given, so the text shows the font's own style. The Const
                // style flags keep their last values, and the style wheel is not reapplied.
                editText.setTypeface(typeface);
                // Stored so that later style picks apply their style to this font.
                Const.textfont = typeface;


            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });



        // Puts the cursor after any carried-over text.
        editText.setSelection(editText.getText().length());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancle_rel:
                // Any exception from hiding the keyboard is swallowed, so closing still goes
                // ahead.
                try {
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);}catch(Exception e){}

                if (iad.isLoaded()) {
                    iad.show();
                }
                // On close of the ad, this listener finishes the activity.
                iad.setAdListener(new AdListener() {
                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }

                    @Override
                    public void onAdClosed() {
                        finish();
                    }
                });

                finish();
                break;

            case R.id.btn_done:
                try {
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);}catch(Exception e){}
                // When an ad is loaded, it is shown and saving is left to onAdClosed below;
                // otherwise the text is saved and the activity closed right away.
                if (iad.isLoaded()) {
                    iad.show();
                } else {
                    Const.textstring = editText.getText().toString();
                    // Empty text closes the editor without broadcasting and without setting
                    // Const.fromtext.
                    if (Const.textstring.equals("")) {
                        finish();
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("sendfont");
                        // The broadcast carries no extras. Receivers of the "sendfont" action read
                        // the result from Const.textstring and the other Const fields.
                        sendBroadcast(intent);
                        Const.fromtext = true;
                        finish();
                    }
                }

                iad.setAdListener(new AdListener()
                {
                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }
                    @Override
                    public void onAdClosed()
                    {
                        // Reads the text at the moment the ad closes, then follows the same empty
                        // or broadcast path as the no-ad branch.
                        Const.textstring = editText.getText().toString();
                        if (Const.textstring.equals("")) {
                            finish();
                        } else {
                            Intent intent = new Intent();
                            intent.setAction("sendfont");
                            sendBroadcast(intent);
                            Const.fromtext = true;
                            finish();
                        }
                    }
                });

                break;

            case R.id.keyboardtab:
               try {
                   InputMethodManager imm1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                   // toggleSoftInput shows the keyboard when it is hidden and hides it when it is
                   // shown.
                   imm1.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
               }catch(Exception e){}
                // Each tab makes exactly one panel visible. relopecity stays invisible under all
                // four tabs.
                relkeyboard.setVisibility(View.VISIBLE);
                relfont.setVisibility(View.INVISIBLE);
                relstyle.setVisibility(View.INVISIBLE);
                relcolor.setVisibility(View.INVISIBLE);
                relopecity.setVisibility(View.INVISIBLE);
                break;

            case R.id.fonttab:
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }catch(Exception e){}

                relkeyboard.setVisibility(View.INVISIBLE);
                relfont.setVisibility(View.VISIBLE);
                relstyle.setVisibility(View.INVISIBLE);
                relcolor.setVisibility(View.INVISIBLE);
                relopecity.setVisibility(View.INVISIBLE);

                break;

            case R.id.styletab:
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }catch(Exception e){}

                relkeyboard.setVisibility(View.INVISIBLE);
                relfont.setVisibility(View.INVISIBLE);
                relstyle.setVisibility(View.VISIBLE);
                relcolor.setVisibility(View.INVISIBLE);
                relopecity.setVisibility(View.INVISIBLE);

                break;

            case R.id.colortab:
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }catch(Exception e){}
                relkeyboard.setVisibility(View.INVISIBLE);
                relfont.setVisibility(View.INVISIBLE);
                relstyle.setVisibility(View.INVISIBLE);
                relcolor.setVisibility(View.VISIBLE);
                relopecity.setVisibility(View.INVISIBLE);

                break;
            default:
                break;
        }
    }

    /**
     * Adapter for the color grid. It binds one square per gridColor entry, and tapping a square
     * sets the text color.
     */
    public class RecyclerGridView extends RecyclerView.Adapter<RecyclerGridView.ViewHolder> {


        public RecyclerGridView() {

        }


        public class ViewHolder extends RecyclerView.ViewHolder {

            ImageView imgView;
            RelativeLayout relativeLayout;

            public ViewHolder(View view) {
                super(view);

                imgView = view.findViewById(R.id.colorimg);
                relativeLayout = view.findViewById(R.id.gridrel);

            }
        }


        @Override
        public int getItemCount() {
            return gridColor.length;
        }

        @Override
        public RecyclerGridView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.grid_layout, viewGroup, false);

            return new ViewHolder(view);
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives every item its own view type, so a holder is only ever
            // reused for the same position.
            return position;
        }

        @Override
        public void onBindViewHolder(RecyclerGridView.ViewHolder viewHolder, final int position) {

            DisplayMetrics displaymetrics = new DisplayMetrics();
            // Display metrics are read again on every bind to size the cell from the current
            // screen width.
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int width = displaymetrics.widthPixels;

            float scale = displaymetrics.scaledDensity;

            // Example: a width of 1080 px and a scaledDensity of 3 give (1080 − 6) / 10 = 107 px
            // after truncation, making each of the 10 cells square.
            int newwidth = (int) ((width - 2 * scale) / 10);
            int newheight = (int) ((width - 2 * scale) / 10);

            RelativeLayout.LayoutParams paramsrel = new RelativeLayout.LayoutParams(newwidth, newheight);
            viewHolder.relativeLayout.setLayoutParams(paramsrel);

            // The same params object is given to both the cell and its image, so both get the same
            // square size.
            viewHolder.imgView.setLayoutParams(paramsrel);

           viewHolder.imgView.setBackgroundColor(Color.parseColor(gridColor[position]));

            viewHolder.imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Saved in Const.textcolor for later readers, then applied to the text
                    // directly.
                    Const.textcolor=Color.parseColor(gridColor[position]);
                    editText.setTextColor(Color.parseColor(gridColor[position]));
                }
            });



        }




    }

    /**
     * Spaces grid items evenly using the column index. With includeEdge set, it also pads the
     * outer edges and the top of the first row.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The column is derived from the adapter position, which assumes each item spans one
            // column.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // Example with spanCount 10 and spacing 20, column 3: left = 20 − 60/10 = 14 and
                // right = 80/10 = 8. Integer division truncates.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)

                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; //item bottom


            } else {

                // Example with spanCount 10 and spacing 20, column 3: left = 60/10 = 6 and right =
                // 20 − 8 = 12. Only rows after the first get top spacing.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; //spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; //item top
                }

            }

        }
    }
}
