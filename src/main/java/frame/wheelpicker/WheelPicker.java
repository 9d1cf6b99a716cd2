/*
 * Draws a list of strings as a wheel in which offset, in pixels, is the scroll position and row i
 * sits at middle + i × itemHeight − offset. A drag changes offset directly. On release, a Scroller
 * fling whose end is snapped to a whole item runs through the turn runnable, and settled() reports
 * the item then in the middle. A cyclic wheel wraps indices over an almost unbounded offset;
 * otherwise offset is clamped between the first and last item.
 */
package frame.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A vertical wheel of strings. The selected item sits in the middle; a drag or fling turns the
 * wheel, which then settles on an item and reports it.
 */
public class WheelPicker extends View {
    public static final int SCROLL_STATE_IDLE = 0, SCROLL_STATE_DRAGGING = 1, SCROLL_STATE_SCROLLING = 2;

    public interface OnWheelChangeListener {
        void onWheelScrolled(int offset);

        void onWheelSelected(int position);

        void onWheelScrollStateChanged(int state);
    }

    /**
     * Number of rows that fit the height; each row gets a fifth of the view's height.
     */
    private static final int VISIBLE = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    /**
     * Typefaces cached by asset path, so each font file is loaded once.
     */
    private final Map<String, Typeface> typefaces = new HashMap<>();
    private List<String> data = new ArrayList<>();
    private OnWheelChangeListener listener;
    private VelocityTracker tracker;
    private boolean indicator, cyclic, fonts;
    private int indicatorColor = 0xFF888888, selectedColor = 0xFF000000, textColor = 0xFF888888;
    /**
     * offset is 0 when item 0 is in the middle; selected is the item last reported.
     */
    private int offset, selected, state = SCROLL_STATE_IDLE;
    private float lastY;

    /**
     * Frame loop for the fling: it advances offset from the scroller about every 16 ms and settles
     * once the scroller is done.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                offset = scroller.getCurrY();
                if (listener != null) {
                    listener.onWheelScrolled(offset);
                }
                invalidate();
                postDelayed(this, 16);
            } else {
                settled();
            }
        }
    };

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(List<String> data) {
        // Jumps back to the first item without notifying the listener.
        this.data = data;
        offset = 0;
        selected = 0;
        invalidate();
    }

    public void setIndicator(boolean indicator) {
        this.indicator = indicator;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /**
     * With true, each item is a font asset path and is shown in that font.
     */
    public void setFonts(boolean fonts) {
        this.fonts = fonts;
        invalidate();
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.listener = listener;
    }

    private int itemHeight() {
        // Kept at 1 or more, so divisions by the row height stay defined before layout.
        return Math.max(1, getHeight() / VISIBLE);
    }

    /**
     * The data index of an item, wrapped round on a cyclic wheel.
     */
    private int wrap(int index) {
        // The double modulo gives a non-negative index for negative rows. For example, with 5
        // items, −1 % 5 = −1, then +5 = 4, then % 5 = 4.
        return cyclic ? ((index % data.size()) + data.size()) % data.size() : index;
    }

    /**
     * The item at the middle for this offset.
     */
    private int itemAt(int offset) {
        // Rounds to the nearest row: with 100 px rows, offset 149 gives 1 and 150 gives 2.
        return wrap(Math.round(offset / (float) itemHeight()));
    }

    private void setState(int state) {
        if (this.state != state) {
            this.state = state;
            if (listener != null) {
                listener.onWheelScrollStateChanged(state);
            }
        }
    }

    private void settled() {
        setState(SCROLL_STATE_IDLE);
        int position = itemAt(offset);
        // onWheelSelected fires only when the item actually changes.
        if (position != selected) {
            selected = position;
            if (listener != null) {
                listener.onWheelSelected(position);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data.isEmpty()) {
            return;
        }
        int h = itemHeight();
        float middle = getHeight() / 2f;
        // Starts one row above the top visible row and draws VISIBLE + 3 rows, so the partly shown
        // rows at both edges are painted.
        int first = (int) Math.floor(offset / (float) h) - VISIBLE / 2 - 1;
        for (int i = first; i <= first + VISIBLE + 2; i++) {
            int index = wrap(i);
            // On a non-cyclic wheel, rows outside the data are skipped instead of wrapped.
            if (index < 0 || index >= data.size()) {
                continue;
            }
            String item = data.get(index);
            if (fonts) {
                if (!typefaces.containsKey(item)) {
                    typefaces.put(item, Typeface.createFromAsset(getContext().getAssets(), item));
                }
                paint.setTypeface(typefaces.get(item));
            }
            // The highlight compares the unwrapped row with the rounded offset, so during a scroll
            // the row nearest the middle takes the selected colour.
            paint.setColor(i == Math.round(offset / (float) h) ? selectedColor : textColor);
            float y = middle + i * h - offset;
            // Subtracting half of ascent plus descent centres the glyphs vertically on y.
            canvas.drawText(item, getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
        if (indicator) {
            paint.setColor(indicatorColor);
            // Two 2 px lines drawn just outside the middle row's bounds.
            canvas.drawRect(0, middle - h / 2f - 2, getWidth(), middle - h / 2f, paint);
            canvas.drawRect(0, middle + h / 2f, getWidth(), middle + h / 2f + 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return false;
        }
        if (tracker == null) {
            tracker = VelocityTracker.obtain();
        }
        tracker.addMovement(event);
        int h = itemHeight();
        // A non-cyclic wheel is bounded from item 0 to the last item. A cyclic one uses half the
        // int range, which leaves headroom for the arithmetic on offset.
        int min = cyclic ? Integer.MIN_VALUE / 2 : 0, max = cyclic ? Integer.MAX_VALUE / 2 : (data.size() - 1) * h;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running fling and its frame loop, so the finger takes over
                // at the current offset.
                scroller.forceFinished(true);
                removeCallbacks(turn);
                lastY = event.getY();
                setState(SCROLL_STATE_DRAGGING);
                // Keeps parent views from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging down lowers offset, which brings earlier items to the middle; the clamp
                // keeps offset inside the bounds.
                offset = Math.max(min, Math.min(max, offset - Math.round(event.getY() - lastY)));
                lastY = event.getY();
                if (listener != null) {
                    listener.onWheelScrolled(offset);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracker.computeCurrentVelocity(1000);
                // The velocity is negated because offset grows as the finger moves up.
                scroller.fling(0, offset, 0, -(int) tracker.getYVelocity(), 0, 0, min, max);
                // The fling end is snapped to the nearest whole item and then clamped. For
                // example, with 100 px rows an end of 1260 becomes round(12.6) × 100 = 1300.
                scroller.setFinalY(Math.max(min, Math.min(max, Math.round(scroller.getFinalY() / (float) h) * h)));
                tracker.recycle();
                tracker = null;
                setState(SCROLL_STATE_SCROLLING);
                // turn keeps running until the scroller finishes, then calls settled() to report
                // the result.
                post(turn);
                break;
        }
        return true;
    }
}
