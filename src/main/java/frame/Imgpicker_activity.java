/*
 * Entry screen offering the camera or the gallery as the photo source. On Android M and later it
 * first lets RequestPermissionsActivity decide. Only when that screen is not started does it load
 * a native ad, wire the buttons and animate the button row. A camera capture is written to a fixed
 * file on external storage, and on success that path goes to FramePicker; the gallery button opens
 * GalleryView. Permission results for request code 1 show a dialog that asks again whenever any
 * permission is denied, and a share button sends a text link to the app.
 */
package frame;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import frame.Gallery.GalleryView;

import java.io.File;

public class Imgpicker_activity extends AppCompatActivity implements View.OnClickListener {

    final int gallerycode = 1;
    /**
     * Request code matched in onActivityResult to recognise the camera's reply.
     */
    final int cameracode = 2;
    ImageView gallery, camera;
    String permissions[];
    NativeExpressAdView adView;
    LinearLayout linearLayout;

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any frame index a previous thumbnail tap stored each time this screen returns to
        // the foreground.
        Const.frameselect = 0;
    }

    /**
     * Uses request code 1, the only code onRequestPermissionsResult handles itself.
     */
    public void requestpermission() {
        ActivityCompat.requestPermissions(this, permissions, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is added before super.onCreate and setContentView, so the window is fullscreen
        // from its first layout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // The StartApp ad SDK is initialised with the app id from string resources before any
        // layout is set.
        StartAppSDK.init(this, getResources().getString(R.string.startapp_id), true);
        setContentView(R.layout.images_picker_activity);

        // Below M the short-circuit skips the permission check and the screen is built at once.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && RequestPermissionsActivity.startPermissionActivity(this)) {
            // The permission screen has been started instead
        } else {
            adView = findViewById(R.id.adView1);
            adView.loadAd(new AdRequest.Builder().build());
            // The ad view becomes visible only once an ad loads and is removed from layout if
            // loading fails.
            adView.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int error) {
                    adView.setVisibility(View.GONE);
                }
            });

            sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            camera = findViewById(R.id.cemera_img);
            gallery = findViewById(R.id.galary_img);
            linearLayout = findViewById(R.id.linear);

            Animation downtoUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.up);
            linearLayout.startAnimation(downtoUp);


            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openBackCamera();
                }
            });
            gallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Imgpicker_activity.this, GalleryView.class);
                    startActivity(i);
                }
            });

            // Routes the share button to this activity's onClick.
            findViewById(R.id.hmShareApp).setOnClickListener(this);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1:
                boolean allow = false;
                // allow ends true only if every result is granted. An empty array, as from a
                // cancelled request, leaves it false and the dialog appears.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        allow = true;
                    } else {
                        allow = false;
                        break;
                    }
                }
                if (allow) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    }
                } else {
                    // The dialog cannot be cancelled, and its only button requests again, so it
                    // returns after each denial.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(false);
                    builder.setMessage("ASS").setTitle("ppp");

                    builder.setPositiveButton("Okk",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    requestpermission();
                                }
                            });
                    builder.show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences sharedpreferences;
    private String pictureImagePath = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only camera results are handled; other request codes are ignored.
        switch (requestCode) {

            case cameracode:
                // This is the same path the capture intent wrote to. A cancelled capture goes no
                // further, even when an earlier photo is still in the file.
                File imgFile = new File(Environment.getExternalStorageDirectory(), "tempF.jpg");
                if (resultCode == RESULT_OK && imgFile.exists()) {
                    // FramePicker receives the capture's absolute path under the "picture" extra.
                    Intent i = new Intent(getApplicationContext(), FramePicker.class);
                    i.putExtra("picture", imgFile.getAbsolutePath());
                    startActivity(i);
                }
                break;
        }
    }

    /**
     * Any camera app may answer; it writes the full-size photo to tempF.jpg at the external
     * storage root, replacing the previous capture, and the reply arrives in onActivityResult
     * under cameracode.
     */
    private void openBackCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment
                .getExternalStorageDirectory(), "tempF.jpg")));
        startActivityForResult(intent, cameracode);

    }

    @Override
    public void onClick(View view) {
        // Only the share button acts here; any other view id falls through to nothing.
        switch (view.getId()) {
            case R.id.hmShareApp:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The share text is the link prefix from resources with the app's package
                // identifier appended.
                shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.menu_share_link) + "delight.apps.rakhi");
                startActivity(Intent.createChooser(shareIntent, "Share link using"));
                break;
            default:
                break;
        }

    }
}
