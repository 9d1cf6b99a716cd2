/*
 * Checks saving the finished picture. A sticker, text from the text screen, and the photo under
 * the frame are drawn into a PNG in a folder named after the app in external storage. The PNG is
 * passed to the media scanner, announced with a toast, and shown on the next screen. A second test
 * makes that folder path an ordinary file so the write fails, and expects the failure toast, no
 * scan and no new screen.
 */
package frame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static frame.EditorTest.addStripSticker;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SaveTest extends AppTest {

    /**
     * Compares the four 8-bit channels separately, from blue up to alpha, allowing each to differ
     * by up to 12.
     */
    private static void assertColor(int expected, int actual) {
        for (int shift = 0; shift < 32; shift += 8) {
            assertEquals(expected >>> shift & 0xFF, actual >>> shift & 0xFF, 12);
        }
    }

    @Test
    public void theSavedPngShowsPhotoFrameStickerAndTextWithoutLines() throws Exception {
        MainActivity editor = openEditor();
        addStripSticker(editor, 1);
        // The sticker is selected when the save happens, and the white-pixel scan below requires
        // that nothing beyond the picture itself ends up in the file.
        tap(editor.findViewById(R.id.activity_main), 170, 226);
        click(editor, R.id.btn_text);
        Activity textEdit = next(editor);
        ((EditText) textEdit.findViewById(R.id.edittext)).setText("Hi");
        click(textEdit, R.id.btn_done);

        click(editor, R.id.btn_save);
        // The file is <external storage>/<app name>/Img<Const.savenumber>.png, with savenumber
        // read after the click.
        File file = new File(new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name)),
                "Img" + Const.savenumber + ".png");
        assertTrue(file.exists());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getAbsolutePath()));
        assertEquals(editor.getString(R.string.save_msg), ShadowToast.getTextOfLatestToast());
        Bitmap saved = BitmapFactory.decodeFile(file.getAbsolutePath());
        View save = editor.findViewById(R.id.save_rel);
        // The PNG has the size of save_rel, the layout that is drawn into the file.
        assertEquals(save.getWidth(), saved.getWidth());
        assertEquals(save.getHeight(), saved.getHeight());

        assertColor(0xFFC62828, saved.getPixel(5, 5));
        // (50, 50) must show the Holiday photo's colour, and the next two points the square
        // sticker's colour.
        assertColor(0xFF81C784, saved.getPixel(50, 50));
        assertColor(0xFF8E24AA, saved.getPixel(100, 160));
        assertColor(0xFF8E24AA, saved.getPixel(170, 147));
        // Counts near-black pixels along y = 226 for x from 140 to 199; more than 3 shows the text
        // was drawn there.
        int dark = 0;
        for (int x = 140; x < 200; x++) {
            if ((saved.getPixel(x, 226) & 0xFFFFFF) < 0x303030) {
                dark++;
            }
        }
        assertTrue(dark > 3);
        // No pixel anywhere may be fully opaque white.
        for (int x = 0; x < saved.getWidth(); x++) {
            for (int y = 0; y < saved.getHeight(); y++) {
                assertTrue(saved.getPixel(x, y) != 0xFFFFFFFF);
            }
        }

        Activity shown = next(editor);
        assertTrue(shown instanceof Saveimageview);
        // The next screen's bitmap must match the saved file pixel for pixel.
        assertTrue(saved.sameAs(((BitmapDrawable) ((ImageView) shown.findViewById(R.id.saved_image)).getDrawable()).getBitmap()));
    }

    @Test
    public void aPictureThatCannotBeWrittenIsNotCalledSaved() throws Exception {
        MainActivity editor = openEditor();
        // A plain file at the folder's path stops the directory from being created, so the PNG
        // cannot be written.
        new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name)).createNewFile();
        click(editor, R.id.btn_save);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
        assertEquals(editor.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
        // The failed save is not scanned, shows the save_failed toast and starts no screen.
        assertNull(shadowOf(editor).getNextStartedActivity());
    }
}
