/*
 * Sets up each test's device state and supplies the moves a user makes between screens. Before
 * every test, setUpDevice grants the storage permissions, registers MediaStoreProvider under the
 * "media" authority, and clears the shared Const picks. It then writes three JPEG photos and adds
 * their rows to the image store: two under bucket 11 and one under bucket 22. start opens a screen
 * from an intent, and next follows whatever intent the previous screen launched, so tests chain
 * screens the way a user does. The touch helpers send MotionEvents to a view and then run the main
 * looper, so posted work is done before the assertions.
 */
package frame;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import frame.device.MediaStoreProvider;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Ground for the tests and the start: the user's "Allow" of the storage permissions, the media
 * store stand-in with photos in two albums, and the steps a user takes between screens.
 */
public abstract class AppTest {
    /**
     * Set again before every test. It is the context for content resolver calls and for the
     * intents built here.
     */
    protected Application app;
    /**
     * Filled by addPhoto in setUpDevice: indexes 0 and 1 go in DCIM/Camera, index 2 in
     * DCIM/Holiday.
     */
    protected File[] photos = new File[3];

    @Before
    public void setUpDevice() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Const keeps static state that outlives a single test, so the picked-path list and the
        // sticker path are reset here; otherwise entries left by an earlier test would carry into
        // this one.
        Const.horizontalList.clear();
        Const.sticker = "";
        // Each photo gets its own colour so tests can tell them apart by pixel. Their widths
        // differ as well, as worked out in addPhoto.
        addPhoto(0, "Camera", 11, 0xFFE57373);
        addPhoto(1, "Camera", 11, 0xFF64B5F6);
        addPhoto(2, "Holiday", 22, 0xFF81C784);
    }

    /**
     * Writes one solid-colour JPEG under DCIM/<album> and inserts a row for it into the external
     * image store, so the album lists and grids can find it.
     */
    private void addPhoto(int n, String album, int bucket, int color) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/" + album);
        dir.mkdirs();
        photos[n] = new File(dir, "photo" + n + ".jpg");
        // Width grows by 40 px per index: n = 0 gives 400 x 300 and n = 2 gives 480 x 300, the
        // width PickTest checks in the editor.
        Bitmap bitmap = Bitmap.createBitmap(400 + 40 * n, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(photos[n]);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, photos[n].getAbsolutePath());
        values.put(MediaStore.Images.Media.BUCKET_ID, bucket);
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album);
        // Both date columns grow with n, so each photo has its own order key; the album test finds
        // photo 1 at the head of the Camera grid.
        values.put(MediaStore.Images.Media.DATE_TAKEN, 1000L * n);
        values.put(MediaStore.Images.Media.DATE_ADDED, n);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Starts the manifest's launcher activity as the home screen does.
     */
    protected Activity launch() throws Exception {
        // Uses the package manager's launch intent, so the start activity comes from the manifest
        // and the test does not name it.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    protected Activity start(Intent intent) throws Exception {
        // Precondition: the intent must name an explicit component, or getComponent() returns null
        // and this line throws.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start, post-create, resume and visible, so views are laid out and
        // can take clicks.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Starts the screen that the activity asked for last.
     */
    protected Activity next(Activity from) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each call uses up one launch; a
        // second next for the same launch fails the assertNotNull.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        return start(intent);
    }

    /**
     * Picks the Holiday photo, then the first frame: the editor with both.
     */
    protected MainActivity openEditor() throws Exception {
        // The Holiday photo, photos[2], is placed in the shared pick list before the picker
        // starts, as if the gallery had picked it.
        Const.horizontalList.add(photos[2].getAbsolutePath());
        Activity picker = start(new Intent(app, FramePicker.class));
        // Clicks the image of the first frame in the picker grid; the editor intent this produces
        // is started by next.
        item(picker, R.id.picker_grid, 0).itemView.findViewById(R.id.imgeViewGrid).performClick();
        return (MainActivity) next(picker);
    }

    /**
     * Returns null when the position has no bound holder, for example when it is off screen or
     * beyond the adapter's count.
     */
    protected static RecyclerView.ViewHolder item(Activity activity, int list, int position) {
        return ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(position);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Moves the main looper's clock forward 500 ms, running posted work and delayed work that
     * falls due in that window.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    protected static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Single-pointer event whose down time and event time are both now, with meta state 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // MotionEvents come from a pool, so each one is recycled after it is dispatched.
        event.recycle();
    }

    /**
     * A finger put down at one point, moved in steps to another and lifted.
     */
    protected static void drag(View view, float x1, float y1, float x2, float y2) {
        touch(view, MotionEvent.ACTION_DOWN, x1, y1);
        for (int i = 1; i <= 5; i++) {
            // Five equal steps. From (170, 226) to (200, 260) the x values land at 176, 182, 188,
            // 194 and 200, so move handlers see gradual deltas rather than one jump.
            touch(view, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
        }
        touch(view, MotionEvent.ACTION_UP, x2, y2);
        idle();
    }

    protected static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    protected static Bitmap screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the window must already be measured;
        // a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and target/ must already exist or the
        // FileOutputStream throws.
        File file = new File("target/" + name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return bitmap;
    }
}
