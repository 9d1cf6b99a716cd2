/*
 * Drives the photo editor through its panels: filters, frames, stickers from the strip, from the
 * sticker list and from the gallery, replacing the photo, and the back key. Each test opens the
 * editor through openEditor, presses the panel buttons, and taps or drags on the root layout.
 * Results are checked through the bitmaps the views show, the selection backgrounds and pixels
 * drawn from the frame layout. pickForResult acts as the user in a gallery that the editor started
 * for a result, and sends that result back through receiveResult. SaveTest reuses the static
 * helpers here.
 */
package frame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import frame.Gallery.GalleryView;
import frame.library.StickerView;
import frame.wheelpicker.Frameadapter_horizontal;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static frame.PickTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs every test on Robolectric's simulated Android, with the photos and store that AppTest
 * prepares.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTest extends AppTest {

    /**
     * Opens the sticker strip and adds the sticker at that position.
     */
    static void addStripSticker(Activity editor, int position) {
        // The strip has to show stickers before its holders are looked up, so the panel button is
        // pressed first.
        click(editor, R.id.btn_sticker);
        item(editor, R.id.filter_recycleview, position).itemView.findViewById(R.id.sticker_img).performClick();
        // idle lets the sticker be added and drawn before the caller inspects it.
        idle();
    }

    /**
     * A selected item is marked by a background on its image view and unselected items have none,
     * so a non-null background means selected.
     */
    static boolean bordered(Activity activity, int list, int position, int image) {
        return item(activity, list, position).itemView.findViewById(image).getBackground() != null;
    }

    /**
     * Depth-first walk that appends every SeekBar under view to found, in child order. Tests read
     * index 0 as opacity and, when two bars exist, index 1 as shadow.
     */
    static List<SeekBar> seekBars(View view, List<SeekBar> found) {
        if (view instanceof SeekBar) {
            found.add((SeekBar) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                seekBars(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    static int pixel(View view, int x, int y) {
        // Draws the whole view into a new bitmap at its laid-out size and reads one pixel, so the
        // colour includes every child drawn on top, stickers included.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    /**
     * Picks the first photo of the Camera album in a gallery that the editor opened for a result,
     * and hands the result back to the editor.
     */
    private void pickForResult(MainActivity editor, String mode, int requestCode) throws Exception {
        // Removes the pending for-result launch. Its request code and "fromsticker" extra show
        // which mode the editor asked for: the tests pass 2 with "str" for a sticker and 1 with
        // "replace" for the photo.
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        assertEquals(mode, request.intent.getStringExtra("fromsticker"));
        Activity gallery = start(request.intent);
        ListView albums = gallery.findViewById(R.id.bucketlist);
        // Clicking the first album, Camera, replaces the list with that album's grid once idle has
        // run.
        albums.performItemClick(albums.getChildAt(0), 0, 0);
        idle();
        // The first Camera grid cell is photos[1], as PickTest shows.
        item(gallery, R.id.gridbucket, 0).itemView.findViewById(R.id.albumimages).performClick();
        // In result mode the gallery finishes itself instead of starting the frame picker.
        assertTrue(gallery.isFinishing());
        // The gallery's result code and intent reach the editor's onActivityResult together with
        // the original request intent.
        shadowOf(editor).receiveResult(request.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        idle();
    }

    @Test
    public void filtersApplyWithTheirBorderAndOriginalBringsThePhotoBack() throws Exception {
        MainActivity editor = openEditor();
        click(editor, R.id.btn_filter);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.bottmomlayout).getVisibility());
        // The strip holds 16 filters. The tests below use position 0 as the original, 1 as
        // contrast 2 and 4 as grayscale.
        assertEquals(16, ((RecyclerView) editor.findViewById(R.id.filter_recycleview)).getAdapter().getItemCount());

        item(editor, R.id.filter_recycleview, 1).itemView.findViewById(R.id.recycleImage).performClick();
        idle();
        assertEquals(2f, ((GPUImageContrastFilter) editor.gpuImage.filter).contrast, 0f);
        // The filter puts a new bitmap on touchimg, so the shown bitmap is no longer the userbt
        // object.
        assertNotSame(editor.userbt, shown(editor, R.id.touchimg));
        assertTrue(bordered(editor, R.id.filter_recycleview, 1, R.id.recycleImage));
        // Only one item has the border at a time: choosing 1 clears it from 0, and choosing 4
        // clears it from 1.
        assertFalse(bordered(editor, R.id.filter_recycleview, 0, R.id.recycleImage));

        item(editor, R.id.filter_recycleview, 4).itemView.findViewById(R.id.recycleImage).performClick();
        idle();
        assertTrue(editor.gpuImage.filter instanceof GPUImageGrayscaleFilter);
        assertTrue(bordered(editor, R.id.filter_recycleview, 4, R.id.recycleImage));
        assertFalse(bordered(editor, R.id.filter_recycleview, 1, R.id.recycleImage));

        item(editor, R.id.filter_recycleview, 0).itemView.findViewById(R.id.recycleImage).performClick();
        idle();
        // Original puts the userbt object itself back, not a filtered copy of it.
        assertSame(editor.userbt, shown(editor, R.id.touchimg));
    }

    @Test
    public void framesChangeFromTheStripAndFromTheFullList() throws Exception {
        MainActivity editor = openEditor();
        click(editor, R.id.btn_frame);
        RecyclerView strip = editor.findViewById(R.id.filter_recycleview);
        assertTrue(strip.getAdapter() instanceof Frameadapter_horizontal);
        // The first frame, which openEditor chose, starts out bordered.
        assertTrue(bordered(editor, R.id.filter_recycleview, 0, R.id.imgeViewGrid));
        item(editor, R.id.filter_recycleview, 2).itemView.findViewById(R.id.imgeViewGrid).performClick();
        idle();
        // Strip position 2 shows frame3.png, so strip positions map to frame numbers one higher.
        assertTrue(shown(editor, R.id.frameimageview).sameAs(MainActivity.getBitmapFromAsset(app, "frame_original/frame3.png")));
        assertTrue(bordered(editor, R.id.filter_recycleview, 2, R.id.imgeViewGrid));
        assertFalse(bordered(editor, R.id.filter_recycleview, 0, R.id.imgeViewGrid));

        click(editor, R.id.downloadbtn);
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        // Request code 12 is the full frame list; FramePickerForResult hands a choice back rather
        // than opening another editor.
        assertEquals(12, request.requestCode);
        Activity list = start(request.intent);
        assertTrue(list instanceof FramePickerForResult);
        item(list, R.id.picker_grid, 1).itemView.findViewById(R.id.imgeViewGrid).performClick();
        // A pick finishes the list at once. Its result code and intent are read from the shadow
        // and delivered to the editor.
        assertTrue(list.isFinishing());
        shadowOf(editor).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // Position 1 of the full list gives frame2.png, the same offset of one that the strip
        // uses.
        assertTrue(shown(editor, R.id.frameimageview).sameAs(MainActivity.getBitmapFromAsset(app, "frame_original/frame2.png")));
    }

    @Test
    public void assetStickersAreAddedMovedResizedFadedAndDeleted() throws Exception {
        MainActivity editor = openEditor();
        View root = editor.findViewById(R.id.activity_main);
        ViewGroup frame = editor.findViewById(R.id.rel_frame);
        click(editor, R.id.btn_sticker);
        // Three asset stickers. Adding positions 0 and 1 grows rel_frame to three children, and
        // the last one added is child 2.
        assertEquals(3, ((RecyclerView) editor.findViewById(R.id.filter_recycleview)).getAdapter().getItemCount());
        item(editor, R.id.filter_recycleview, 0).itemView.findViewById(R.id.sticker_img).performClick();
        item(editor, R.id.filter_recycleview, 1).itemView.findViewById(R.id.sticker_img).performClick();
        idle();
        assertEquals(3, frame.getChildCount());
        StickerView square = (StickerView) frame.getChildAt(2);

        // The 160 px square sits in the middle of the 339 x 452 frame: 89.5..249.5 and 146..306.
        assertEquals(0xFF8E24AA, pixel(frame, 240, 300));
        // Starting the drag inside the square selects it and moves it by (30, 34), to 119.5..279.5
        // by 180..340. The point (250, 310) now shows its colour, and its y lies past the old
        // bottom edge of 306.
        drag(root, 170, 226, 200, 260);
        assertSame(square, editor.mCurrentView);
        assertEquals(0xFF8E24AA, pixel(frame, 250, 310));
        // (100, 160) is outside the moved square, so this tap selects the other sticker and brings
        // it to the top child, which pushes the square down.
        tap(root, 100, 160);
        assertNotSame(square, frame.getChildAt(2));
        assertSame(frame.getChildAt(2), editor.mCurrentView);
        // (270, 330) lies inside the moved square, which is selected again and returns to the top.
        tap(root, 270, 330);
        assertSame(square, frame.getChildAt(2));
        // A further (20, 20) drag shifts the square to 139.5..299.5 by 200..360. That area covers
        // (285, 345), whose x was outside it before.
        drag(root, 280, 340, 300, 360);
        assertEquals(0xFF8E24AA, pixel(frame, 285, 345));

        // Tapping the selected square at (200, 260) opens the seek bar panel.
        tap(root, 200, 260);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.seekbarlayout).getVisibility());
        SeekBar opacity = seekBars(editor.findViewById(R.id.seekbarlayout), new ArrayList<SeekBar>()).get(0);
        // Opacity starts at the full 255. Setting it to 100 reaches the sticker's bitmap alpha
        // unchanged.
        assertEquals(255, opacity.getProgress());
        opacity.setProgress(100);
        assertEquals(100, square.getBitmapAlpha());

        // A second tap near (100, 160) now removes a sticker: two children are left and the seek
        // bar panel hides.
        tap(root, 101, 161);
        assertEquals(2, frame.getChildCount());
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.seekbarlayout).getVisibility());

        // A new editor starts with no stickers and no selection, so sticker state does not carry
        // over from the first editor.
        MainActivity second = openEditor();
        assertTrue(second.stickerarray.isEmpty());
        assertNull(second.mCurrentView);
    }

    @Test
    public void aTouchOffEveryStickerMovesThePhotoBelow() throws Exception {
        MainActivity editor = openEditor();
        addStripSticker(editor, 1);
        ViewGroup frame = editor.findViewById(R.id.rel_frame);
        // Records the photo's x translation before a drag that starts on empty space at (60, 60).
        float before = PickTest.values(((ImageView) editor.findViewById(R.id.touchimg)).getImageMatrix())[Matrix.MTRANS_X];
        drag(editor.findViewById(R.id.activity_main), 60, 60, 90, 60);
        // The 30 px drag moves the photo matrix by 30, within 0.5. The sticker stays put and is
        // still drawn at (95, 150), inside its 89.5..249.5 by 146..306 area.
        assertEquals(before + 30, PickTest.values(((ImageView) editor.findViewById(R.id.touchimg)).getImageMatrix())[Matrix.MTRANS_X], 0.5f);
        assertEquals(0xFF8E24AA, pixel(frame, 95, 150));
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.bottmomlayout).getVisibility());
    }

    @Test
    public void moreStickersComeFromTheStickerList() throws Exception {
        MainActivity editor = openEditor();
        // The pause and resume happen before the sticker list opens, so the pick made in that list
        // must still reach this editor afterwards.
        getInstrumentation().callActivityOnPause(editor);
        getInstrumentation().callActivityOnResume(editor);
        click(editor, R.id.btn_sticker);
        // With the sticker panel open, downloadbtn launches StickerActivity, which next then
        // starts.
        click(editor, R.id.downloadbtn);
        Activity list = next(editor);
        assertTrue(list instanceof StickerActivity);
        item(list, R.id.picker_grid, 2).itemView.findViewById(R.id.sticker_img).performClick();
        // The pick finishes the list. After idle the editor holds the sticker: rel_frame has two
        // children and (170, 290) shows the sticker's colour.
        assertTrue(list.isFinishing());
        idle();
        ViewGroup frame = editor.findViewById(R.id.rel_frame);
        assertEquals(2, frame.getChildCount());
        assertEquals(0xFF00ACC1, pixel(frame, 170, 290));
    }

    @Test
    public void aGalleryPhotoBecomesAStickerWithAShadow() throws Exception {
        MainActivity editor = openEditor();
        click(editor, R.id.btn_sticker);
        // In the sticker panel, right_btn asks for a gallery photo with request code 2 and mode
        // "str".
        click(editor, R.id.right_btn);
        pickForResult(editor, "str", 2);
        ViewGroup frame = editor.findViewById(R.id.rel_frame);
        assertEquals(2, frame.getChildCount());
        // Once the photo sticker is added, Const.sticker is back to the empty string that
        // setUpDevice set.
        assertEquals("", Const.sticker);
        StickerView sticker = (StickerView) frame.getChildAt(1);

        // Tapping the sticker's centre selects it. A photo sticker gets two seek bars, and the
        // second one, for shadow, has a maximum of 50.
        tap(editor.findViewById(R.id.activity_main), 170, 226);
        List<SeekBar> bars = seekBars(editor.findViewById(R.id.seekbarlayout), new ArrayList<SeekBar>());
        assertEquals(2, bars.size());
        assertEquals(50, bars.get(1).getMax());
        bars.get(1).setProgress(10);
        assertEquals(10, sticker.getprogress());
        // The sample point (263, 291) lies below and to the right of the tap point. It is read
        // with shadow 10 and again with shadow 0 at the same spot.
        int withShadow = pixel(frame, 170 + 85 + 8, 226 + 57 + 8);
        bars.get(1).setProgress(0);
        assertNotSame(withShadow, pixel(frame, 170 + 85 + 8, 226 + 57 + 8));
    }

    @Test
    public void thePhotoIsReplacedAndTheFilterGoesBackToOriginal() throws Exception {
        MainActivity editor = openEditor();
        click(editor, R.id.btn_filter);
        // The contrast filter is applied first, so the replacement can be seen to reset it.
        item(editor, R.id.filter_recycleview, 1).itemView.findViewById(R.id.recycleImage).performClick();
        click(editor, R.id.btn_galary);
        // Picks photos[1] from the Camera album in "replace" mode with request code 1.
        pickForResult(editor, "replace", 1);
        // Const.selection goes back to 0, the position of the original filter.
        assertEquals(0, Const.selection);
        // The ints are compared as doubles with a tolerance of 0x0A0A0A on the whole packed value,
        // which allows small JPEG drift.
        assertEquals(0xFF64B5F6, shown(editor, R.id.touchimg).getPixel(100, 100), 0x0A0A0A);
    }

    @Test
    public void backClosesTheBarThenThePanelThenTheEditor() throws Exception {
        MainActivity editor = openEditor();
        addStripSticker(editor, 0);
        // The first back hides the bottom panel that the sticker strip left open.
        editor.onBackPressed();
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.bottmomlayout).getVisibility());
        tap(editor.findViewById(R.id.activity_main), 170, 226);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.seekbarlayout).getVisibility());
        // With the seek bar panel shown, the second back hides it and keeps the editor open; only
        // the third back finishes it.
        editor.onBackPressed();
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.seekbarlayout).getVisibility());
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }
}
