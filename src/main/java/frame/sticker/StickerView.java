/*
 * A FrameLayout that paints its text stickers over its children and claims touches that land on a
 * sticker or on the selected sticker's delete control. onInterceptTouchEvent makes that choice at
 * the down. onTouchEvent then selects the topmost hit and drags it through its matrix. At the up
 * it deletes the sticker or reports a drag, tap or double tap to the listener. current is the
 * single selected sticker and the only one drawn with an outline.
 */
package frame.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the picture and draws its text stickers over its children. A touch on a sticker selects
 * it and drags it; the selected one shows lines around it and a delete control at its top left.
 * Touches off every sticker go on to the children.
 */
public class StickerView extends FrameLayout {

    public interface OnStickerOperationListener {
        void onStickerClicked(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDragFinished(Sticker sticker);

        void onStickerZoomFinished(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerDoubleTapped(Sticker sticker);

        void removeline();

        void onTap(Sticker sticker);

        void onDoubletap(Sticker sticker);
    }

    /**
     * Gesture mode, fixed at ACTION_DOWN.
     */
    private static final int NONE = 0, DRAG = 1, DELETE = 2;
    /**
     * Stickers in drawing order: later entries paint on top, and find() checks them first.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float control;
    private final PointF last = new PointF();
    private Sticker current;
    private OnStickerOperationListener listener;
    private int mode = NONE;
    private boolean moved;
    private long lastTap;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        control = 12 * getResources().getDisplayMetrics().density;
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        // FrameLayout sets the no-draw flag by default; clearing it keeps this view's own drawing
        // on.
        setWillNotDraw(false);
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    /**
     * Adds a sticker for the drawable in the middle of the view and selects it.
     */
    public void setDrawable(Drawable drawable, String text, int id) {
        Sticker sticker = new Sticker(drawable, text, id);
        // Centres the drawable at its natural size. For example, a 200×100 drawable in a 1000×800
        // view starts at (400, 350).
        sticker.matrix.setTranslate((getWidth() - drawable.getIntrinsicWidth()) / 2f,
                (getHeight() - drawable.getIntrinsicHeight()) / 2f);
        stickers.add(sticker);
        // The new sticker becomes the selected one, so its outline shows at once.
        current = sticker;
        invalidate();
    }

    public void removeCurrentSticker() {
        if (current != null) {
            stickers.remove(current);
            current = null;
            invalidate();
        }
    }

    public void removeAllline() {
        // Only clears the selection and does not call invalidate, so the outline stays until the
        // next redraw.
        current = null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so stickers always lie over the picture.
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            canvas.save();
            // Stickers use their matrix, so the drawable draws at the 0,0 bounds set in Sticker.
            canvas.concat(sticker.matrix);
            sticker.drawable.draw(canvas);
            canvas.restore();
        }
        if (current != null) {
            float[] p = current.corners();
            linePaint.setColor(Color.WHITE);
            // The modulo joins the last corner back to the first.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], linePaint);
            }
            linePaint.setColor(Color.RED);
            canvas.drawCircle(p[0], p[1], control, linePaint);
        }
    }

    private boolean onDelete(float x, float y) {
        if (current == null) {
            return false;
        }
        float[] p = current.corners();
        // The hit radius is 1.5 times the 12 dp circle.
        return Math.hypot(x - p[0], y - p[1]) <= control * 1.5f;
    }

    private Sticker find(float x, float y) {
        // Searches from the end so that the topmost of overlapping stickers wins.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only the down is intercepted. Once this returns true, the rest of that gesture goes to
        // onTouchEvent, while downs elsewhere stay with the children.
        return event.getActionMasked() == MotionEvent.ACTION_DOWN
                && (onDelete(event.getX(), event.getY()) || find(event.getX(), event.getY()) != null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The delete corner is checked first, so it wins over any sticker lying under it.
                if (onDelete(x, y)) {
                    mode = DELETE;
                } else {
                    Sticker sticker = find(x, y);
                    if (sticker == null) {
                        return false;
                    }
                    current = sticker;
                    mode = DRAG;
                    if (listener != null) {
                        // Every selection made by touch calls removeline on the listener before
                        // the redraw.
                        listener.removeline();
                    }
                    invalidate();
                }
                moved = false;
                last.set(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG && current != null) {
                    // Moves within the touch slop are ignored until it is first exceeded, so a
                    // still tap stays a click.
                    if (!moved && Math.hypot(x - last.x, y - last.y) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        return true;
                    }
                    moved = true;
                    current.matrix.postTranslate(x - last.x, y - last.y);
                    // last moves only with applied drags, so each move translates by the step
                    // since the previous one.
                    last.set(x, y);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // The sticker is kept here because removeCurrentSticker clears current before the
                // listener is called.
                Sticker sticker = current;
                // The delete needs the finger to still be near the corner at the up.
                if (mode == DELETE && onDelete(x, y)) {
                    removeCurrentSticker();
                    if (listener != null) {
                        listener.onStickerDeleted(sticker);
                    }
                } else if (mode == DRAG && sticker != null && listener != null) {
                    // A drag reports only onStickerDragFinished. A still tap reports both click
                    // callbacks and, within the double-tap timeout of the last tap, both
                    // double-tap callbacks.
                    if (moved) {
                        listener.onStickerDragFinished(sticker);
                    } else {
                        listener.onStickerClicked(sticker);
                        listener.onTap(sticker);
                        if (event.getEventTime() - lastTap <= ViewConfiguration.getDoubleTapTimeout()) {
                            listener.onStickerDoubleTapped(sticker);
                            listener.onDoubletap(sticker);
                        }
                        lastTap = event.getEventTime();
                    }
                }
                mode = NONE;
                return true;
        }
        // Other actions are consumed only while a gesture is active.
        return mode != NONE;
    }
}
