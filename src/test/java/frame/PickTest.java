/*
 * Covers the ways a photo reaches the editor: camera capture, the album list and grid, long press
 * to delete, an open album surviving recreation, the frame picker, downsampling of large photos,
 * and moving and zooming the photo. Tests start either from the launcher or directly at a screen.
 * They answer for-result launches by hand with receiveResult and follow plain launches with next.
 * shown and values are shared with EditorTest, for reading a view's bitmap and a matrix's nine
 * entries.
 */
package frame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import frame.Gallery.GalleryView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickTest extends AppTest {

    /**
     * The view must hold a BitmapDrawable; any other drawable makes the cast throw.
     */
    static Bitmap shown(Activity activity, int id) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    @Test
    public void cameraPhotoGoesToTheFramePicker() throws Exception {
        Activity start = launch();
        start.findViewById(R.id.cemera_img).performClick();
        // The capture intent is read before any result exists, and receiveResult answers it later,
        // completing the camera round trip.
        Intent capture = shadowOf(start).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        File file = new File(Environment.getExternalStorageDirectory(), "tempF.jpg");
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri must resolve through Const.getPath to tempF.jpg in external storage,
        // which is the path the picker later receives.
        assertEquals(file.getAbsolutePath(), Const.getPath(output, start));

        Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFFFFEB3B);
        // The test writes the captured photo itself through the content resolver to the output
        // Uri.
        OutputStream out = app.getContentResolver().openOutputStream(output);
        photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // RESULT_OK comes with null data, so the start screen has to work from the output Uri
        // rather than from the result intent.
        shadowOf(start).receiveResult(capture, Activity.RESULT_OK, null);

        Activity picker = next(start);
        assertTrue(picker instanceof FramePicker);
        assertEquals(file.getAbsolutePath(), picker.getIntent().getStringExtra("picture"));
        assertEquals(3, ((RecyclerView) picker.findViewById(R.id.picker_grid)).getAdapter().getItemCount());
        item(picker, R.id.picker_grid, 1).itemView.findViewById(R.id.imgeViewGrid).performClick();
        // Frame 1 opens the editor. The photo's centre, (160, 120), must have the written colour;
        // the 0x0A0A0A tolerance on the packed value allows for JPEG drift.
        assertEquals(0xFFFFEB3B, shown(next(picker), R.id.touchimg).getPixel(160, 120), 0x0A0A0A);

        start.findViewById(R.id.cemera_img).performClick();
        // After a cancelled capture, the next launch read is again an ACTION_IMAGE_CAPTURE intent.
        shadowOf(start).receiveResult(shadowOf(start).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(start).getNextStartedActivity().getAction());
    }

    @Test
    public void albumsListThenAPhotoGoesToTheFramePicker() throws Exception {
        Activity start = launch();
        start.findViewById(R.id.galary_img).performClick();
        Activity gallery = next(start);
        ListView albums = gallery.findViewById(R.id.bucketlist);
        // One row per bucket: Camera holds photos 0 and 1, and Holiday holds photo 2.
        assertEquals(2, albums.getChildCount());
        assertEquals("Camera", ((TextView) albums.getChildAt(0).findViewById(R.id.imgname)).getText().toString());
        assertEquals("(2)", ((TextView) albums.getChildAt(0).findViewById(R.id.imgcount)).getText().toString());
        assertEquals("(1)", ((TextView) albums.getChildAt(1).findViewById(R.id.imgcount)).getText().toString());

        // Clicking the first row replaces the list with that album's grid, with the album name in
        // foldername.
        albums.performItemClick(albums.getChildAt(0), 0, 0);
        idle();
        assertEquals("Camera", ((TextView) gallery.findViewById(R.id.foldername)).getText().toString());
        assertEquals(2, ((RecyclerView) gallery.findViewById(R.id.gridbucket)).getAdapter().getItemCount());
        item(gallery, R.id.gridbucket, 0).itemView.findViewById(R.id.albumimages).performClick();
        // Picking a grid photo puts its path in Const.horizontalList, and the first Camera cell is
        // photos[1].
        assertEquals(photos[1].getAbsolutePath(), Const.horizontalList.get(0));
        assertTrue(next(gallery) instanceof FramePicker);

        // Inside an open album, finish goes back to the album list instead of closing; back from
        // the list then finishes the gallery.
        gallery.findViewById(R.id.finish).performClick();
        idle();
        assertTrue(gallery.findViewById(R.id.bucketlist) != null);
        assertFalse(gallery.isFinishing());
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void anOpenAlbumKeepsItsPhotosWhenTheScreenTurns() throws Exception {
        ActivityController<GalleryView> controller = Robolectric.buildActivity(GalleryView.class).setup();
        ListView albums = controller.get().findViewById(R.id.bucketlist);
        // Opens the second album, Holiday, which holds one photo.
        albums.performItemClick(albums.getChildAt(1), 1, 0);
        idle();
        // recreate takes the activity through the save-and-restore path. The grid must come back
        // with its one photo and no album list.
        Activity gallery = controller.recreate().get();
        idle();
        assertEquals(1, ((RecyclerView) gallery.findViewById(R.id.gridbucket)).getAdapter().getItemCount());
        assertNull(gallery.findViewById(R.id.bucketlist));
        // The first finish goes back to the two-album list, and the second, from the list,
        // finishes the screen.
        gallery.findViewById(R.id.finish).performClick();
        idle();
        assertEquals(2, ((ListView) gallery.findViewById(R.id.bucketlist)).getChildCount());
        gallery.findViewById(R.id.finish).performClick();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void longPressDeletesThePressedPhoto() throws Exception {
        Activity gallery = start(new Intent(app, GalleryView.class));
        ListView albums = gallery.findViewById(R.id.bucketlist);
        albums.performItemClick(albums.getChildAt(0), 0, 0);
        idle();
        RecyclerView grid = gallery.findViewById(R.id.gridbucket);
        // Camera grid position 1 is photos[0], so this long press must delete that file and leave
        // photos[1].
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.albumimages).performLongClick();
        idle();
        assertFalse(photos[0].exists());
        assertTrue(photos[1].exists());
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(1, grid.getChildCount());
        // setUpDevice inserted three rows, so a count of 2 means the photo's row left the store
        // together with its file.
        assertEquals(2, app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null).getCount());
    }

    @Test
    public void aFrameOpensTheEditorWithThePhotoUnderIt() throws Exception {
        Const.horizontalList.add(photos[2].getAbsolutePath());
        Activity picker = start(new Intent(app, FramePicker.class));
        // The picker lists three frame thumbnails in Const.framethumbpath.
        assertEquals(3, Const.framethumbpath.length);
        item(picker, R.id.picker_grid, 1).itemView.findViewById(R.id.imgeViewGrid).performClick();
        Activity editor = next(picker);
        assertTrue(editor instanceof MainActivity);
        // pathposition gives the editor the chosen grid position, 1.
        assertEquals(1, editor.getIntent().getIntExtra("pathposition", 0));
        Bitmap photo = shown(editor, R.id.touchimg);
        // photos[2] is 480 x 300 and arrives at width 480, and its centre (240, 150) keeps the
        // Holiday colour.
        assertEquals(480, photo.getWidth());
        assertEquals(0xFF81C784, photo.getPixel(240, 150), 0x0A0A0A);
        // Position 1 shows frame2.png, the same mapping the full frame list uses.
        assertTrue(shown(editor, R.id.frameimageview).sameAs(MainActivity.getBitmapFromAsset(app, "frame_original/frame2.png")));
    }

    @Test
    public void aLargePhotoIsSampledDownToTheScreen() throws Exception {
        File large = new File(photos[0].getParentFile(), "large.jpg");
        FileOutputStream out = new FileOutputStream(large);
        // The 2000 x 1500 JPEG goes to MainActivity by path, with no picker in between.
        Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        Activity editor = start(new Intent(app, MainActivity.class).putExtra("path", large.getAbsolutePath()));
        // The shown bitmap is 500 x 375, a quarter of each side, so the 4:3 shape is kept.
        assertEquals(500, shown(editor, R.id.touchimg).getWidth());
        assertEquals(375, shown(editor, R.id.touchimg).getHeight());
    }

    @Test
    public void thePhotoMovesAndZoomsUnderTheFrame() throws Exception {
        MainActivity editor = openEditor();
        Zoonimageview photo = editor.findViewById(R.id.touchimg);
        float[] before = values(photo.getImageMatrix());
        // A (30, 20) drag on the root shifts the photo's matrix by that amount and leaves the
        // scale unchanged.
        drag(editor.findViewById(R.id.activity_main), 100, 150, 130, 170);
        float[] moved = values(photo.getImageMatrix());
        assertEquals(before[Matrix.MTRANS_X] + 30, moved[Matrix.MTRANS_X], 0.5f);
        assertEquals(before[Matrix.MTRANS_Y] + 20, moved[Matrix.MTRANS_Y], 0.5f);
        assertEquals(before[Matrix.MSCALE_X], moved[Matrix.MSCALE_X], 0.001f);

        long now = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // The two pointers need different ids, and a new PointerProperties has id 0, so only the
        // second is set.
        ids[1].id = 1;
        // First finger down at (100, 100); with a count of 1, only coords[0] is read.
        pinch(photo, now, MotionEvent.ACTION_DOWN, 1, ids, 100, 100, 0, 0);
        // The action carries pointer index 1 in its shifted bits, adding the second finger 40 px
        // to the right.
        pinch(photo, now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, 100, 100, 140, 100);
        // The fingers move to 80 px apart, twice the starting 40, so the scale must double.
        pinch(photo, now, MotionEvent.ACTION_MOVE, 2, ids, 80, 100, 160, 100);
        float[] zoomed = values(photo.getImageMatrix());
        assertEquals(moved[Matrix.MSCALE_X] * 2, zoomed[Matrix.MSCALE_X], 0.001f);
    }

    /**
     * Builds a multi-pointer event from both ids and coordinates, using one time for down and
     * event time, precision 1 on both axes, and no meta state, buttons, device, edge flags, source
     * or flags.
     */
    private static void pinch(android.view.View view, long time, int action, int count, MotionEvent.PointerProperties[] ids,
                              float x0, float y0, float x1, float y1) {
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x0;
        coords[0].y = y0;
        coords[1].x = x1;
        coords[1].y = y1;
        MotionEvent event = MotionEvent.obtain(time, time, action, count, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Copies out the nine matrix entries so tests can index them with constants such as
     * Matrix.MTRANS_X.
     */
    static float[] values(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }
}
