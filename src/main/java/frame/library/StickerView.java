/*
 * Draws one bitmap sticker and turns touches into a drag, a resize or a delete according to where
 * the finger lands. place() sets the first position only once both a bitmap and a measured size
 * exist. corners() maps the bitmap rectangle through matrix and feeds both the edit outline and
 * the hit tests on the controls. ACTION_DOWN picks a mode and later moves apply it. ACTION_UP
 * reports a delete, tap or double tap to the OperationListener.
 */
package frame.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * An image sticker: a view that fills its layout and draws one bitmap through a matrix. A touch
 * on the bitmap takes edit focus and drags it; in edit mode a border shows a delete control (top
 * left) and a resize control (bottom right). Touches off the bitmap are left to the views below.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);

        void onDoubletap(StickerView stickerView);

        void onmove(StickerView stickerView);
    }

    /**
     * Gesture modes: chosen on ACTION_DOWN and cleared on ACTION_UP.
     */
    private static final int NONE = 0, DRAG = 1, RESIZE = 2, DELETE = 3;
    /**
     * Radius of the control circles in px, 12 dp. A touch counts as a hit within 1.5 times this,
     * 18 dp.
     */
    private final float control;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint shadowPaint;
    private Bitmap bitmap, shadow;
    private RelativeLayout layout;
    private OperationListener listener;
    /**
     * placed stays false until place() has set the first matrix, and drawing and touches do
     * nothing before then. moved tells a drag from a tap.
     */
    private boolean inEdit, placed, moved;
    /**
     * progress is the shadow offset, halved per axis in onDraw. This class only stores and reads
     * it.
     */
    private int mode = NONE, progress;
    private final PointF last = new PointF();
    /**
     * Event time of the last still tap, compared with the next one for double taps.
     */
    private long lastTap;

    public StickerView(Context context) {
        super(context);
        control = 12 * getResources().getDisplayMetrics().density;
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        // Blur mask filters draw only in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setParentLayout(RelativeLayout layout) {
        this.layout = layout;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Clearing placed makes a new bitmap re-centre, which drops the previous drag and resize.
        placed = false;
        place();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Handles the case where setBitmap ran before layout gave the view a size.
        place();
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public int getBitmapAlpha() {
        return paint.getAlpha();
    }

    public void setBitmapAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidate();
    }

    public int getprogress() {
        return progress;
    }

    public void setprogress(int progress) {
        this.progress = progress;
    }

    /**
     * Draws a blurred dark copy of the bitmap's outline of this radius behind it.
     */
    public void setshadow(int radius) {
        // Call this after setBitmap. extractAlpha keeps only the outline's alpha, so the shadow
        // paint's colour and blur decide how it looks.
        shadow = bitmap.extractAlpha();
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setColor(0x99000000);
        shadowPaint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));
        invalidate();
    }

    public void resetshadow() {
        shadow = null;
        invalidate();
    }

    /**
     * The bitmap first sits in the middle, at most half the view's width and height.
     */
    private void place() {
        if (placed || bitmap == null || getWidth() == 0) {
            return;
        }
        // The bitmap is only ever shrunk, never enlarged. For example, an 800×400 bitmap in a
        // 1000×1000 view gives min(1, min(0.625, 1.25)) = 0.625, so it draws at 500×250 with an
        // offset of (250, 375).
        float scale = Math.min(1f, Math.min(getWidth() / 2f / bitmap.getWidth(), getHeight() / 2f / bitmap.getHeight()));
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        placed = true;
    }

    private float[] corners() {
        // Points come as x,y pairs for top left, top right, bottom right and bottom left, so
        // p[0],p[1] is the delete corner and p[4],p[5] the resize corner.
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!placed) {
            return;
        }
        if (shadow != null) {
            canvas.save();
            // The shadow is shifted down and right by half of progress; for example, progress 20
            // moves it 10 px on each axis.
            canvas.translate(progress / 2f, progress / 2f);
            canvas.drawBitmap(shadow, matrix, shadowPaint);
            canvas.restore();
        }
        canvas.drawBitmap(bitmap, matrix, paint);
        if (inEdit) {
            float[] p = corners();
            linePaint.setColor(Color.WHITE);
            for (int i = 0; i < 8; i += 2) {
                // The modulo joins the last corner back to the first, closing the outline.
                canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], linePaint);
            }
            linePaint.setColor(Color.RED);
            canvas.drawCircle(p[0], p[1], control, linePaint);
            linePaint.setColor(Color.BLUE);
            canvas.drawCircle(p[4], p[5], control, linePaint);
        }
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.hypot(x - px, y - py) <= control * 1.5f;
    }

    private boolean onBitmap(float x, float y) {
        // The touch is mapped back into bitmap coordinates, so the hit test still works after
        // scaling.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()).contains(point[0], point[1]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (bitmap == null || !placed) {
                    return false;
                }
                float[] p = corners();
                // Controls are tested before the bitmap body and only in edit mode. When both
                // corners are in reach, as on a very small sticker, delete wins.
                if (inEdit && near(x, y, p[0], p[1])) {
                    mode = DELETE;
                } else if (inEdit && near(x, y, p[4], p[5])) {
                    mode = RESIZE;
                } else if (onBitmap(x, y)) {
                    mode = DRAG;
                    if (listener != null) {
                        listener.onEdit(this);
                    }
                } else {
                    // Returning false on the down lets the whole gesture go to the views below.
                    return false;
                }
                moved = false;
                last.set(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // Moves inside the touch slop are ignored until it is first exceeded, so a
                    // shaky tap stays a tap. last is not updated meanwhile, so the first real step
                    // includes the slop distance.
                    if (!moved && Math.hypot(x - last.x, y - last.y) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        return true;
                    }
                    moved = true;
                    matrix.postTranslate(x - last.x, y - last.y);
                    if (listener != null) {
                        listener.onmove(this);
                    }
                } else if (mode == RESIZE) {
                    float[] c = corners();
                    float cx = (c[0] + c[4]) / 2, cy = (c[1] + c[5]) / 2;
                    // Scales about the bitmap centre, the midpoint of opposite corners, by the
                    // ratio of the finger's distance from that centre now to its distance at the
                    // last event. For example, going from 100 px to 120 px scales by 1.2.
                    float scale = (float) (Math.hypot(x - cx, y - cy) / Math.hypot(last.x - cx, last.y - cy));
                    matrix.postScale(scale, scale, cx, cy);
                }
                last.set(x, y);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                float[] c = corners();
                // Delete fires only if the finger is still near the delete corner when it lifts,
                // so sliding away cancels it.
                if (mode == DELETE && near(x, y, c[0], c[1])) {
                    if (listener != null) {
                        listener.onDeleteClick();
                    }
                } else if (mode == DRAG && !moved && listener != null) {
                    listener.onTop(this);
                    if (event.getEventTime() - lastTap <= ViewConfiguration.getDoubleTapTimeout()) {
                        listener.onDoubletap(this);
                    }
                    lastTap = event.getEventTime();
                }
                mode = NONE;
                return true;
        }
        // Other actions, such as extra pointers, are consumed only while a gesture is active.
        return mode != NONE;
    }
}
