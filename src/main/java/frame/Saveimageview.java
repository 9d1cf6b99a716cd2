/*
 * Shows a just-saved PNG by rebuilding its path from the external storage root, a folder named
 * after the app name and the shared save counter, then decoding the whole file with no sampling.
 */
package frame;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the picture just saved: the file named after Const.savenumber in the app_name folder.
 */
public class Saveimageview extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saveimageview);
        File direct = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        // Const.savenumber must already hold the counter of the file that was written; for
        // example, 3 gives Img3.png.
        File file = new File(direct, "Img" + Const.savenumber + ".png");
        ((ImageView) findViewById(R.id.saved_image)).setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
    }
}
