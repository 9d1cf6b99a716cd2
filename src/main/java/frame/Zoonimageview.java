/*
 * Pans and pinch-zooms an image by rebuilding its image matrix from touch events. At the start of
 * each gesture the current matrix is copied into saved, and every move recomputes from that
 * snapshot, so steps do not pile up rounding drift. fit() applies a cover scale whenever the
 * view's size changes or a drawable of a different size arrives. The three RelativeLayout
 * references are only stored by their setters here.
 */
package frame;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * The photo under the frame: one finger drags it, two fingers pinch-zoom it, through the image
 * matrix. A new photo starts scaled to cover the view and centred.
 */
public class Zoonimageview extends ImageView {
    RelativeLayout framelayout, userlayout, bottomlayout;
    /**
     * matrix is the live transform; saved is the snapshot taken when a gesture starts, start is
     * the drag anchor and mid is the pinch centre.
     */
    private final Matrix matrix = new Matrix();
    private final Matrix saved = new Matrix();
    private final PointF start = new PointF();
    private final PointF mid = new PointF();
    /**
     * Finger spread at the moment the second finger landed. The pinch scale is the current spread
     * divided by this.
     */
    private float startDistance;
    private boolean zooming;

    public Zoonimageview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type makes the view draw through setImageMatrix instead of its own
        // fitting.
        setScaleType(ScaleType.MATRIX);
    }

    public void setFrameLayout(RelativeLayout framelayout) {
        this.framelayout = framelayout;
    }

    public void setUserLayout(RelativeLayout userlayout) {
        this.userlayout = userlayout;
    }

    public void setBottomLayout(RelativeLayout bottomlayout) {
        this.bottomlayout = bottomlayout;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // The old drawable is read before the super call replaces it, so its size can be compared
        // with the new one.
        Drawable old = getDrawable();
        super.setImageDrawable(drawable);
        // A filtered copy of the same photo keeps the position; another photo is fitted anew.
        if (old == null || drawable == null || old.getIntrinsicWidth() != drawable.getIntrinsicWidth()
                || old.getIntrinsicHeight() != drawable.getIntrinsicHeight()) {
            fit();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Any size change refits, which discards the current drag and zoom.
        fit();
    }

    private void fit() {
        Drawable drawable = getDrawable();
        // Before layout the size is zero; onSizeChanged calls fit again once a size exists.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float dw = drawable.getIntrinsicWidth(), dh = drawable.getIntrinsicHeight();
        // The larger ratio fills both sides and crops the other. For example, a 1000×500 photo in
        // a 600×600 view gives max(0.6, 1.2) = 1.2, so it draws 1200×600 and shifts by
        // (600−1200)/2 = −300 on x to centre it.
        float scale = Math.max(getWidth() / dw, getHeight() / dh);
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - dw * scale) / 2, (getHeight() - dh * scale) / 2);
        setImageMatrix(matrix);
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            // First finger down: the matrix and the touch point are snapshotted, so moves
            // translate by the distance from here.
            case MotionEvent.ACTION_DOWN:
                saved.set(matrix);
                start.set(event.getX(), event.getY());
                zooming = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(event);
                // Below a 10 px spread the ratio would be unsteady, so zooming stays false and the
                // gesture stays a drag.
                if (startDistance > 10f) {
                    saved.set(matrix);
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    zooming = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move starts from the snapshot and applies the whole change since the
                // gesture began. For example, a spread that grows from 200 to 300 px scales by 1.5
                // about mid.
                matrix.set(saved);
                if (zooming && event.getPointerCount() > 1) {
                    float scale = distance(event) / startDistance;
                    matrix.postScale(scale, scale, mid.x, mid.y);
                } else if (!zooming) {
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                }
                setImageMatrix(matrix);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the screen goes on dragging from where the pinch ended.
                zooming = false;
                saved.set(matrix);
                // The lifted pointer is at getActionIndex; the other of the first two pointers
                // becomes the new drag anchor.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                start.set(event.getX(index), event.getY(index));
                break;
        }
        // Every event is consumed, so the rest of the gesture keeps coming to this view.
        return true;
    }
}
