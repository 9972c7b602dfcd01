/*
 * Draws the 26 letters in equal cells that split the height left after padding, and shrinks the
 * text when the cells are small. onTouchEvent maps the finger's y to a cell through letterAt and
 * stores it in touchedIndex. The listener is called, and the view redrawn, only when that cell
 * changes. onDraw reads touchedIndex to tint the background and bold the chosen letter.
 */
package com.lanbevo.lanrelor.rubikui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A column of the letters A to Z for jumping through a list sorted by initial. Touching or
 * sliding over it reports each letter the finger enters, once per letter.
 */
public class SideBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private static final int TEXT_COLOR = 0xFF666666;
    private static final int SELECTED_COLOR = 0xFF2A9FE8;
    private static final int TOUCHED_BACKGROUND = 0x22000000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float maxTextSize;
    private final int preferredWidth;
    private OnTouchingLetterChangedListener listener;
    /**
     * Index of the letter under the finger, -1 when not touched.
     */
    private int touchedIndex = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Largest letter size; onDraw uses the smaller of this and 80% of a cell's height.
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
                getResources().getDisplayMetrics());
        preferredWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize lets an exact or at-most spec from the parent override the 24dp preferred
        // width.
        int width = resolveSize(preferredWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        // Each letter is given 1.5 times maxTextSize; with 13sp at 39px, 26 letters need 1521px
        // plus padding.
        int height = resolveSize((int) (maxTextSize * 1.5f * LETTERS.length)
                + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The tint is drawn first, so the letters stay on top of it.
        if (touchedIndex >= 0) {
            canvas.drawColor(TOUCHED_BACKGROUND);
        }
        float cellHeight = cellHeight();
        // With no height left after padding, no letters are drawn at all.
        if (cellHeight <= 0) {
            return;
        }
        paint.setTextSize(Math.min(maxTextSize, cellHeight * 0.8f));
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative, so this puts the middle of the glyph span at the centre of the cell;
        // for a cell of 60, ascent -30 and descent 8, the offset is 41 and the text spans 11 to
        // 49.
        float baselineOffset = (cellHeight - fm.ascent - fm.descent) / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            boolean selected = i == touchedIndex;
            paint.setColor(selected ? SELECTED_COLOR : TEXT_COLOR);
            paint.setFakeBoldText(selected);
            canvas.drawText(LETTERS[i], x, getPaddingTop() + cellHeight * i + baselineOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (getParent() != null) {
                    // Keeps a parent such as a list from taking over a vertical slide that started
                    // on the bar.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                int index = letterAt(event.getY());
                // Staying inside one cell sends nothing; after a lift touchedIndex is -1, so the
                // next touch reports its letter again, even the same one.
                if (index != touchedIndex) {
                    touchedIndex = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting the finger only clears the highlight; the listener is not told.
                touchedIndex = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
    }

    /**
     * The letter at that height; a finger above or below the column counts as A or Z.
     */
    private int letterAt(float y) {
        float cellHeight = cellHeight();
        // With top padding 10 and cells of 20, y = 55 gives floor(45 / 20) = 2, which is C; y = -5
        // gives -1, which is clamped to A.
        int index = cellHeight <= 0 ? 0 : (int) Math.floor((y - getPaddingTop()) / cellHeight);
        return Math.max(0, Math.min(LETTERS.length - 1, index));
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
