package frame;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.TextView;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Asks for the storage permissions in place of the screen that needs them, then starts that
 * screen's intent again once they are granted. A denial closes it.
 */
public class RequestPermissionsActivity extends Activity {
    static final String[] PERMISSIONS = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
    static final String PREVIOUS_INTENT = "previous_intent";

    /**
     * Returns false when every storage permission is granted. Otherwise starts this screen with
     * the caller's intent, finishes the caller and returns true.
     */
    public static boolean startPermissionActivity(Activity activity) {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(activity, RequestPermissionsActivity.class);
                intent.putExtra(PREVIOUS_INTENT, activity.getIntent());
                activity.startActivity(intent);
                activity.finish();
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText("Storage access is needed to pick and save photos.");
        setContentView(message);
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            startActivity(getIntent().getParcelableExtra(PREVIOUS_INTENT));
        }
        finish();
    }
}
