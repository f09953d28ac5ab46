/*
 * Draws its text vertically, ten characters per column, with columns running from right to left,
 * in square cells half of 45dp wide. setText and the constructor both refresh the cached string,
 * its char array and its length, and onDraw reads only those. onDraw replaces TextView drawing
 * entirely.
 */
package biz.drarenor.iwc.bossattraction.controller.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class VerticalTextView extends AppCompatTextView {

    private Paint backgroundPaint;
    private Paint linePaint;
    private Paint textPaint;

    private String text;
    private char[] chars;
    private int textLength;

    /**
     * Rows per column, and the 225dp height in onDraw equals ten rows of 22.5dp.
     */
    private final int charsPerColumn = 10;
    private final int lineSpacing = 2;


    public VerticalTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        backgroundPaint = new Paint();
        linePaint = new Paint();
        textPaint = new Paint();

        text = getText().toString();
        chars = splitChars(text);
        // Same as text.length(). The cached length and chars must always be updated together.
        textLength = text.toCharArray().length;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        // Reads the text back through getText() so the cache holds what TextView actually stored.
        this.text = getText().toString();
        chars = splitChars(this.text);
        textLength = this.text.toCharArray().length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Skips all drawing, including the background, when there is no text.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        int cellSize = 45;
        float cellWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cellSize, getResources().getDisplayMetrics());
        float cellHalfWidth = cellWidth / 2;
        float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 225, getResources().getDisplayMetrics());

        // Ceiling division. For example, 23 characters give 2 full columns plus 1, which makes 3
        // columns.
        int columns = textLength % charsPerColumn != 0 ? (textLength / charsPerColumn) + 1 : (textLength / charsPerColumn);

        //背景
        backgroundPaint.setColor(0xAAAAAA);
        canvas.drawRect(0, 0, columns * cellWidth , height, backgroundPaint);
        canvas.drawColor(0xAAAAAA);

        //格線
        linePaint.setColor(0xFF000000);

        //文字
        textPaint.setTextSize((float) (cellHalfWidth * 0.75));
        textPaint.setTextAlign(Paint.Align.LEFT);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        for (int column = 0; column < columns; column++) {
            int begin = (column + 0) * charsPerColumn;
            int end = (column + 1) * charsPerColumn;
            // Shortens only a partial last column. With 23 characters, the last column starts at
            // index 20 and ends at 20 + 3 = 23.
            if (column == (columns - 1)
                    && columns * charsPerColumn != textLength) {
                end = begin + textLength % charsPerColumn;
            }
            for (int i = begin; i < end; i++) {
                String s = String.valueOf(chars[i]);
                // x puts column 0 at the far right, at (3 - 0 - 1) * half when there are 3
                // columns. y centers each glyph on its row by moving from the row's middle by the
                // average of ascent and descent.
                canvas.drawText(s, (columns - column - 1) * cellHalfWidth, (float) ((i - begin + 0.5) * cellHalfWidth - (fontMetrics.ascent + fontMetrics.descent) / 2), textPaint);
            }
        }
    }

    /**
     * Copies the text one char at a time, so a surrogate pair takes two cells.
     */
    protected char[] splitChars(String text) {
        char[] chars = new char[text.length()];
        for (int i = 0; i < chars.length; i++) {
            chars[i] = text.charAt(i);
        }
        return chars;
    }
}
