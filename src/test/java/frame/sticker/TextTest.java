/*
 * Tests the text sticker flow: opening the text editor from MainActivity, picking font, style,
 * colour and opacity, and checking the sticker added to the StickerView. Private state is read by
 * reflection: the view's sticker list and each TextDraw's paint. Wheels are turned by vertical
 * drags, and tabs and buttons by clicks from AppTest. The editing test taps, drags and double-taps
 * on the root view at fixed coordinates, so it depends on where the sticker is first placed.
 */
package frame.sticker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

import frame.AppTest;
import frame.Const;
import frame.MainActivity;
import frame.R;
import frame.TextEdit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TextTest extends AppTest {

    /**
     * Reads StickerView's private sticker list from the view with id str by reflection. It returns
     * the live list, not a copy.
     */
    @SuppressWarnings("unchecked")
    static List<Sticker> stickers(Activity editor) throws Exception {
        Field field = StickerView.class.getDeclaredField("stickers");
        field.setAccessible(true);
        return (List<Sticker>) field.get(editor.findViewById(R.id.str));
    }

    /**
     * Reflection on TextDraw's private textPaint, so tests can check the typeface, underline and
     * shadow that are actually drawn.
     */
    static Paint textPaint(Sticker sticker) throws Exception {
        Field field = TextDraw.class.getDeclaredField("textPaint");
        field.setAccessible(true);
        return (Paint) field.get(sticker.drawable);
    }

    /**
     * Turns a wheel of the text editor by one item, forward or back.
     */
    private static void turn(Activity textEdit, int id, int step) {
        View wheel = textEdit.findViewById(id);
        // Drags from the wheel's centre by a fifth of its height per step. A positive step moves
        // up and a negative step moves down. For example, on a 500 px wheel, step 1 drags from y
        // 250 to y 150.
        drag(wheel, 100, wheel.getHeight() / 2f, 100, wheel.getHeight() / 2f - step * wheel.getHeight() / 5f);
    }

    /**
     * Writes the text in the text editor: the second font, Bold, crimson
     * and opacity 40; then done.
     */
    private TextEdit write(Activity textEdit, String text) throws Exception {
        ((EditText) textEdit.findViewById(R.id.edittext)).setText(text);
        click(textEdit, R.id.fonttab);
        turn(textEdit, R.id.demo, 1);
        click(textEdit, R.id.styletab);
        turn(textEdit, R.id.styleview, 1);
        click(textEdit, R.id.colortab);
        // Colour cell 14 of the grid. Its inner image takes the click, not the row itself.
        item(textEdit, R.id.grid, 14).itemView
                .findViewById(R.id.colorimg).performClick();
        ((SeekBar) textEdit.findViewById(R.id.fontseekbar)).setProgress(40);
        click(textEdit, R.id.btn_done);
        // Done must finish the editor. Callers then read the result from MainActivity.
        assertTrue(textEdit.isFinishing());
        return (TextEdit) textEdit;
    }

    @Test
    public void doneAddsTheTextInItsFontStyleColourAndOpacity() throws Exception {
        MainActivity editor = openEditor();
        click(editor, R.id.btn_text);
        TextEdit textEdit = write(next(editor), "Hello world");
        assertEquals(1, stickers(editor).size());
        Sticker sticker = stickers(editor).get(0);
        assertEquals("Hello world", sticker.gettext());
        TextDraw text = (TextDraw) sticker.drawable;
        // An opacity of 40 on the seek bar becomes an alpha of 102, which is 40% of 255.
        assertEquals(102, text.getAlpha());

        Paint serifBold = new Paint();
        // The expected paint is rebuilt by hand: the serif asset, fake bold and a size of 35 dp.
        // The sticker's measured width must match it.
        serifBold.setTypeface(Typeface.create(Typeface.createFromAsset(textEdit.getAssets(), "fonts/DejaVuSerif.ttf"), Typeface.NORMAL));
        serifBold.setFakeBoldText(true);
        serifBold.setTextSize(35 * editor.getResources().getDisplayMetrics().density);
        Rect bounds = new Rect();
        serifBold.getTextBounds("Hello world", 0, 11, bounds);
        // The intrinsic width is the text bounds plus 20 px.
        assertEquals(bounds.width() + 20, text.getIntrinsicWidth());

        View str = editor.findViewById(R.id.str);
        Bitmap picture = Bitmap.createBitmap(str.getWidth(), str.getHeight(), Bitmap.Config.ARGB_8888);
        str.draw(new Canvas(picture));
        float[] c = sticker.corners();
        int reddish = 0;
        for (int x = (int) c[0]; x < c[2]; x++) {
            // Pixels are sampled along the sticker's horizontal midline, at the mean of the y
            // values c[1] and c[5], from corner x c[0] to c[2].
            int pixel = picture.getPixel(x, (int) ((c[1] + c[5]) / 2));
            // In an ARGB int, red is bits 16–23 and green is bits 8–15. A pixel counts when red
            // exceeds green by more than 20.
            if (((pixel >> 16) & 0xFF) > ((pixel >> 8) & 0xFF) + 20) {
                reddish++;
            }
        }
        assertTrue(reddish > 10);
    }

    /**
     * Opens the text editor on "Hi", at its style wheel.
     */
    private Activity styles(MainActivity editor) throws Exception {
        click(editor, R.id.btn_text);
        Activity textEdit = next(editor);
        ((EditText) textEdit.findViewById(R.id.edittext)).setText("Hi");
        click(textEdit, R.id.styletab);
        return textEdit;
    }

    @Test
    public void theStyleWheelWrapsRoundFromTheFirstToTheLastStyle() throws Exception {
        MainActivity editor = openEditor();
        Activity textEdit = styles(editor);
        // Turning back from the first style wraps round to the last one, bold italic, which also
        // sets the static Const.bolditalic flag.
        turn(textEdit, R.id.styleview, -1);
        assertTrue(Const.bolditalic);
        assertEquals(Typeface.BOLD_ITALIC, ((EditText) textEdit.findViewById(R.id.edittext)).getTypeface().getStyle());
        click(textEdit, R.id.btn_done);
        assertEquals(Typeface.BOLD_ITALIC, textPaint(stickers(editor).get(0)).getTypeface().getStyle());
    }

    @Test
    public void underlineAfterShadowDrawsNeitherShadowNorItalic() throws Exception {
        MainActivity editor = openEditor();
        Activity textEdit = styles(editor);
        turn(textEdit, R.id.styleview, -1);
        turn(textEdit, R.id.styleview, -1);
        assertTrue(Const.shadow);
        // A third step back from shadow lands on underline. The final paint must keep neither the
        // shadow nor the italic from earlier styles.
        turn(textEdit, R.id.styleview, -1);
        click(textEdit, R.id.btn_done);
        Paint paint = textPaint(stickers(editor).get(0));
        assertTrue(paint.isUnderlineText());
        assertEquals(0f, paint.getShadowLayerRadius(), 0f);
        assertFalse(paint.getTypeface().isItalic());
    }

    @Test
    public void emptyTextOrCancelAddsNothing() throws Exception {
        MainActivity editor = openEditor();
        click(editor, R.id.btn_text);
        // Empty text still finishes the editor through done, but the expectation is that no
        // sticker is added. A cancel afterwards must add nothing either.
        write(next(editor), "");
        click(editor, R.id.btn_text);
        Activity textEdit = next(editor);
        ((EditText) textEdit.findViewById(R.id.edittext)).setText("Not sent");
        click(textEdit, R.id.cancle_rel);
        assertTrue(textEdit.isFinishing());
        assertEquals(0, stickers(editor).size());
    }

    @Test
    public void aTextIsTappedMovedEditedAndDeleted() throws Exception {
        MainActivity editor = openEditor();
        View root = editor.findViewById(R.id.activity_main);
        ViewGroup panel = editor.findViewById(R.id.seekbarlayout);
        click(editor, R.id.btn_text);
        write(next(editor), "Hello world");

        // (170, 226) is assumed to fall on the newly added sticker. Selecting it shows the panel.
        tap(root, 170, 226);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The panel's seek bar mirrors the sticker's alpha of 102.
        assertEquals(102, ((SeekBar) ((ViewGroup) panel.getChildAt(1)).getChildAt(1)).getProgress());

        // The sticker is dragged 100 px down. A tap at its old place deselects it, and a tap at
        // its new place selects it again.
        drag(root, 170, 226, 170, 326);
        tap(root, 170, 200);
        assertEquals(View.INVISIBLE, panel.getVisibility());
        tap(root, 170, 326);
        assertEquals(View.VISIBLE, panel.getVisibility());

        // Two quick down/up pairs at one point form a double tap. This reopens the text editor
        // with the sticker's text once the queued work runs.
        for (int i = 0; i < 2; i++) {
            touch(root, MotionEvent.ACTION_DOWN, 170, 326);
            touch(root, MotionEvent.ACTION_UP, 170, 326);
        }
        idle();
        TextEdit textEdit = (TextEdit) next(editor);
        assertEquals("Hello world", ((EditText) textEdit.findViewById(R.id.edittext)).getText().toString());
        write(textEdit, "Bye");
        // Editing replaces the sticker's text instead of adding a second sticker.
        assertEquals(1, stickers(editor).size());
        Sticker sticker = stickers(editor).get(0);
        assertEquals("Bye", sticker.gettext());

        float[] c = sticker.corners();
        // A tap 1 px inside the first corner removes the sticker, and the panel must no longer be
        // visible.
        tap(root, c[0] + 1, c[1] + 1);
        assertEquals(0, stickers(editor).size());
        assertFalse(panel.getVisibility() == View.VISIBLE);
    }
}
