package com.lanbevo.lanrelor.rubikui.widget.datepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker: shows the current item of a {@link WheelAdapter} between two lines with two
 * neighbours above and below. Dragging up or down moves one item per item height, a fling moves
 * several at once, and a tap on a neighbour moves to it. A cyclic wheel wraps from the last item
 * to the first; otherwise it stops at the ends. Every change of the current item is reported to
 * the changing listeners.
 */
public class WheelView extends View {

    /**
     * Rows shown: the current item and two on each side.
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final int CURRENT_COLOR = 0xFF333333;
    private static final int OTHER_COLOR = 0xFF999999;
    private static final int LINE_COLOR = 0xFFDDDDDD;
    /**
     * A fling moves one item for every this many item heights per second of speed.
     */
    private static final int FLING_ITEMS_DIVISOR = 8;

    private WheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final float textSize;
    private final int itemHeight;
    private final int textMargin;
    private final int touchSlop;
    private final int minFlingVelocity;
    /**
     * Widest item text at textSize; -1 until measured for the current adapter.
     */
    private float maxTextWidth = -1;

    private VelocityTracker velocityTracker;
    private float downY, lastY;
    private boolean dragging;
    /**
     * How far the finger has pulled the rows down (negative: up) since the last item change,
     * kept within half an item height.
     */
    private float scrollOffset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics());
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36,
                getResources().getDisplayMetrics());
        textMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        linePaint.setColor(LINE_COLOR);
        // At least one pixel, so the lines stay visible on low-density screens.
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    /**
     * Shows the items of this adapter. The current index is kept, moved to the last item if the
     * new adapter is shorter (the listeners hear of that move).
     */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        maxTextWidth = -1;
        scrollOffset = 0;
        int count = getItemsCount();
        // A shorter adapter clamps the index; an empty one leaves it as it was, even past the end.
        if (count > 0 && currentItem >= count) {
            changeCurrentItem(count - 1);
        }
        // A new layout is requested because the widest item, and with it the wheel's width, may
        // have changed.
        requestLayout();
        invalidate();
    }

    /**
     * Whether the wheel wraps round from the last item to the first and back.
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /**
     * Makes the item at index current. Out of range, a cyclic wheel wraps the index and any other
     * wheel ignores it; so does a wheel without items.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Java's % keeps the sign of the dividend, hence the + count: -1 on 12 items gives
            // ((-1 % 12) + 12) % 12 = 11.
            index = ((index % count) + count) % count;
        }
        scrollOffset = 0;
        // Setting the index it already has does not notify the listeners.
        if (index != currentItem) {
            changeCurrentItem(index);
        }
    }

    /**
     * Index of the current item in the adapter.
     */
    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Adds a listener told of every change of the current item, whether by the user or by code.
     */
    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int getItemsCount() {
        return adapter == null ? 0 : Math.max(0, adapter.getItemsCount());
    }

    private void changeCurrentItem(int index) {
        int oldValue = currentItem;
        currentItem = index;
        // Updated before the listeners run, so getCurrentItem inside onChanged already returns the
        // new index.
        invalidate();
        // A copy is iterated, so a listener may add listeners while being told without a
        // ConcurrentModificationException.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, oldValue, index);
        }
    }

    /**
     * Moves the current item by delta, wrapping on a cyclic wheel and stopping at the ends
     * otherwise; false if it did not move.
     */
    private boolean moveBy(int delta) {
        int count = getItemsCount();
        if (count == 0 || delta == 0) {
            return false;
        }
        int target = currentItem + delta;
        if (cyclic) {
            // On 10 items, 8 + 5 gives 3; a wheel that is not cyclic stops at 9.
            target = ((target % count) + count) % count;
        } else {
            target = Math.max(0, Math.min(count - 1, target));
        }
        if (target == currentItem) {
            return false;
        }
        changeCurrentItem(target);
        return true;
    }

    /**
     * Text of the item at index, wrapped on a cyclic wheel; null where there is no item.
     */
    private String itemText(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return null;
        }
        if (cyclic) {
            index = ((index % count) + count) % count;
        } else if (index < 0 || index >= count) {
            return null;
        }
        return adapter.getItem(index);
    }

    private float getMaxTextWidth() {
        if (maxTextWidth < 0) {
            // The full size is set first, since onDraw may have left a shrunk size on the paint.
            textPaint.setTextSize(textSize);
            maxTextWidth = 0;
            int count = getItemsCount();
            for (int i = 0; i < count; i++) {
                String text = adapter.getItem(i);
                if (text != null) {
                    maxTextWidth = Math.max(maxTextWidth, textPaint.measureText(text));
                }
            }
        }
        return maxTextWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The widest item plus a margin on each side, rounded up so the text is not clipped.
        int width = (int) Math.ceil(getMaxTextWidth()) + 2 * textMargin
                + getPaddingLeft() + getPaddingRight();
        int height = VISIBLE_ITEMS * itemHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getWidth() - getPaddingRight();
        int bottom = getHeight() - getPaddingBottom();
        if (right <= left || bottom <= top) {
            return;
        }
        float centerX = (left + right) / 2f;
        float centerY = (top + bottom) / 2f;
        float half = itemHeight / 2f;

        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        canvas.drawLine(left, centerY - half, right, centerY - half, linePaint);
        canvas.drawLine(left, centerY + half, right, centerY + half, linePaint);

        // Shrink the text when the wheel is narrower than its widest item.
        float available = right - left - 2 * textMargin;
        float widest = getMaxTextWidth();
        // Scaled in proportion: items 200px wide in 150px of room are drawn at 75% of textSize.
        textPaint.setTextSize(widest > available && available > 0 ? textSize * available / widest : textSize);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2f;

        // One extra row on each side shows the row coming in during a drag.
        int range = VISIBLE_ITEMS / 2 + 1;
        for (int k = -range; k <= range; k++) {
            String text = itemText(currentItem + k);
            if (text == null) {
                continue;
            }
            // scrollOffset moves every row together, so the rows follow the finger between item
            // changes.
            float y = centerY + k * itemHeight + scrollOffset;
            float distance = Math.abs(y - centerY) / itemHeight;
            if (k == 0) {
                textPaint.setColor(CURRENT_COLOR);
            } else {
                textPaint.setColor(OTHER_COLOR);
                // Fades by 60 alpha per item height from the middle, to no less than 60: 195 one
                // row away, 135 two rows away. setColor above resets the alpha each time.
                textPaint.setAlpha((int) Math.max(60, 255 - distance * 60));
            }
            canvas.drawText(text, centerX, y + baselineShift, textPaint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on DOWN means no later event of that gesture arrives here.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = y;
                dragging = false;
                // Keep a surrounding ScrollView from taking the drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    dragBy(y - lastY);
                }
                // lastY follows the finger before a drag starts too, so the slop already travelled
                // is never applied to the rows.
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getYVelocity();
                    // A drag always ends exactly on an item: the partial offset is dropped, not
                    // rounded.
                    scrollOffset = 0;
                    // A fling under the platform minimum, or slower than FLING_ITEMS_DIVISOR item
                    // heights a second, leaves the item where the drag put it.
                    if (Math.abs(velocity) > minFlingVelocity) {
                        // Flinging down brings earlier items into the middle.
                        moveBy(-(int) (velocity / (itemHeight * FLING_ITEMS_DIVISOR)));
                    }
                } else {
                    float centerY = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f;
                    // A tap one row below the middle moves down one item; a tap within half a row
                    // of the centre does nothing.
                    moveBy(Math.round((y - centerY) / itemHeight));
                }
                endTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                endTouch();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Follows the finger; each time the rows pass half an item height the current item changes.
     */
    private void dragBy(float dy) {
        scrollOffset += dy;
        float half = itemHeight / 2f;
        // Past half an item down, the wheel moves to the previous item and the offset shifts by a
        // whole item, so the rows do not jump: offset 20 on 36px rows becomes -16.
        while (scrollOffset > half) {
            if (moveBy(-1)) {
                scrollOffset -= itemHeight;
            } else {
                // At the end of a wheel that is not cyclic, the offset resets to 0, which also
                // ends the loop.
                scrollOffset = 0;
            }
        }
        while (scrollOffset < -half) {
            if (moveBy(1)) {
                scrollOffset += itemHeight;
            } else {
                scrollOffset = 0;
            }
        }
        // A wheel that is not cyclic does not pull past its first or last item.
        if (!cyclic && ((currentItem == 0 && scrollOffset > 0)
                || (currentItem == getItemsCount() - 1 && scrollOffset < 0))) {
            scrollOffset = 0;
        }
        invalidate();
    }

    private void endTouch() {
        dragging = false;
        scrollOffset = 0;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        invalidate();
    }
}
