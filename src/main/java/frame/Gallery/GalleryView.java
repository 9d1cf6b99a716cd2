/*
 * Hosts the gallery screens: once the storage read permission is settled, it puts the album list
 * into the frame container, and picking an album swaps in that album's grid on the back stack. The
 * "fromsticker" extra is copied into Const.sticker, which the grid reads on a tap to choose
 * between returning a result and opening the frame picker. The folder name and finish labels are
 * static, so the album list can show the chosen album's name. The finish label and the back key
 * both pop a shown grid back to the list, or leave the screen when nothing is stacked.
 */
package frame.Gallery;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import frame.Const;
import frame.R;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

public class GalleryView extends FragmentActivity {

    /**
     * Filled with the single read-storage permission on API 16 and up; requestpermission sends
     * this array.
     */
    String[] permissions;
    /**
     * Both labels are set in initialize and shared statically: finishlabel closes a grid or the
     * screen, and foldername shows the chosen album's name and is also set from ListFragment.
     */
    static TextView finishlabel;
    static TextView foldername;

    public void requestpermission() {
        // Request code 1 is the code onRequestPermissionsResult handles itself; other codes go to
        // the superclass.
        ActivityCompat.requestPermissions(GalleryView.this, permissions, 1);
    }


    /**
     * Shows the message once for each started 2000 ms of millisec, all in the same pass, then
     * cancels the last toast after millisec. For example, 5000 makes three toasts (i = 0, 2000,
     * 4000) and one cancel at 5000 ms; zero or less shows nothing and schedules nothing.
     */
    public void showAToast(int millisec, String msg) {
        final Toast[] toasts = new Toast[1];
        Handler handler = null;
        for (int i = 0; i < millisec; i += 2000) {
            toasts[0] = Toast.makeText(this, msg,
                    Toast.LENGTH_SHORT);
            toasts[0].show();
            // a single delayed cancel is scheduled for the last shown toast
            if (handler == null) {
                handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        toasts[0].cancel();
                    }
                }, millisec);
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A grid tap adds a path only while Const.horizontalList is empty, so a single leftover
        // entry is cleared on return to let the user pick again.
        if (Const.horizontalList.size() == 1) {
            Const.horizontalList.clear();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.galaryview);
        // The image loader is a process-wide singleton, so only the first open configures it with
        // defaults.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }


        Bundle bd=getIntent().getExtras();
       if(bd!=null){
           Const.sticker=bd.getString("fromsticker");
        }

        // Below API 23 no runtime request is made, so setup runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            permissions = new String[]{READ_EXTERNAL_STORAGE};
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Without the read grant, setup waits for onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(GalleryView.this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                    requestpermission();
                } else {
                    initialize();
                }
            } else {
                initialize();
            }
        } else {
            initialize();
        }


    }

    public void initialize() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A recreated screen already has its list or album back from the fragment manager.
        if (fragmentManager.findFragmentById(R.id.frame) == null) {
            transaction.add(R.id.frame, new ListFragment());
        }
        transaction.commit();
        foldername = findViewById(R.id.foldername);
        foldername.setVisibility(View.INVISIBLE);
        finishlabel = findViewById(R.id.finish);

        // A stacked entry means an album grid is showing, because ListFragment adds each grid with
        // addToBackStack; popping returns to the list and hides the folder name again.
        finishlabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    if (fragmentManager.getBackStackEntryCount() > 0) {
                        fragmentManager.popBackStack();
                        foldername.setVisibility(View.INVISIBLE);
                    } else {
                        finish();
                    }
                }
            });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Ends true only when every result is granted: the loop stops at the first denial, and an
        // empty result array leaves it false.
        boolean granted = false;
        switch (requestCode) {
            case 1:
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        granted = true;
                    } else {
                        granted = false;
                        break;
                    }

                }
                if (granted) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        initialize();
                    }
                } else {
                    // On any denial, a non-cancelable dialog appears whose only button sends the
                    // request again, so setup does not run until the grant is given.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(false);
                    builder.setMessage("ASS").setTitle("ppp");
                    builder.setPositiveButton("Okk", new DialogInterface.OnClickListener() {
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

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
            foldername.setVisibility(View.INVISIBLE);
        } else {
            // Clears the mode before leaving so a later open without extras does not inherit it.
            Const.sticker="";
            super.onBackPressed();
        }

    }
}
