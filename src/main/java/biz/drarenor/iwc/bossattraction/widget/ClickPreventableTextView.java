/*
 * A text view that can skip its own click listener once a clickable span in its text has handled
 * the same tap. setOnClickListener stores the listener and registers the view itself, so every
 * click passes the check in onClick first.
 */
package biz.drarenor.iwc.bossattraction.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ClickPreventableTextView extends AppCompatTextView implements View.OnClickListener {

    private boolean touching;
    private boolean skipNextClick;
    private OnClickListener clickListener;

    public ClickPreventableTextView(Context context) {
        super(context);
    }

    public ClickPreventableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickPreventableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The movement method receives the event before touching is set, so a span fired from here
        // marks the next click to be skipped. The cast requires the text to be Spannable whenever
        // a movement method is set.
        if (getMovementMethod() != null) {
            getMovementMethod().onTouchEvent(this, ((Spannable) getText()), event);
        }
        touching = true;
        boolean handled = super.onTouchEvent(event);
        touching = false;

        return handled;
    }

    public boolean isTouching() {
        return touching;
    }

    public void preventNextClick() {
        skipNextClick = true;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;

        super.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The skip covers exactly one click and is cleared once it is used.
        if (skipNextClick) {
            skipNextClick = false;
        } else if (clickListener != null) {
            clickListener.onClick(v);
        }
    }
}
