/*
 * Holds process-wide mutable static state that screens read and write directly: the tapped frame
 * index, text style flags, sticker and text strings and the photo path. It also holds small
 * helpers: a tablet check, a dp-to-pixel conversion, a content Uri to file path lookup, and one
 * shared image-loader display setup. Values last for the process lifetime, not per screen.
 */
package frame;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class Const {
    public static int selection = 0;
    public static Typeface textfont;
    /**
     * Frameadapter sets this index on every thumbnail tap, and Imgpicker_activity resets it to 0
     * in onResume.
     */
    public static int frameselect = 0;
    public static String sticker = "";
    public static String textstring = "";
    public static boolean editingtext = false;
    public static long savenumber;
    public static boolean fromtext = false;
    public static boolean shadow = false;
    public static boolean bold = false;
    public static boolean italic = false;
    public static boolean underline = false;
    public static boolean bolditalic = false;
    public static int textcolor = Color.BLACK;
    public static float fontopacity;
    public static ArrayList<String> horizontalList = new ArrayList<>();
    public static String photopath;
    public static String[] framethumbpath = null;

    /**
     * Masks screenLayout down to its size bits, so only LARGE or XLARGE count as a tablet; SMALL,
     * NORMAL and UNDEFINED give false.
     */
    public static boolean isTablet(Context context) {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    /**
     * Uses the system display density and truncates, e.g. 10 dp at density 1.5 gives 15, while 3
     * dp at 1.5 gives 4.5, cut to 4.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return (int) (dp * displayMetrics.density);
    }

    /**
     * Reads the DATA column of the first row that the activity's managed cursor returns for the
     * Uri.
     */
    public static String getPath(Uri uri, Activity context) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Decodes with an integer sample size into RGB_565 (two bytes per pixel). It caches in memory
     * and on disk, shows a placeholder drawable while loading and follows EXIF orientation.
     */
    public static DisplayImageOptions albumoption = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .cacheOnDisk(true).cacheInMemory(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageOnLoading(R.drawable.xiangce)
            .considerExifParams(true)
            .build();
}
