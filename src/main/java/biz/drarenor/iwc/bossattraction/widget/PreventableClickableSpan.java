/*
 * A clickable span that, inside a ClickPreventableTextView, runs onTextClick and stops the view's
 * own click listener from firing for the same tap.
 */
package biz.drarenor.iwc.bossattraction.widget;

import android.text.style.ClickableSpan;
import android.view.View;

public abstract class PreventableClickableSpan extends ClickableSpan {

    @Override
    public void onClick(View widget) {
        if (widget instanceof ClickPreventableTextView) {
            ClickPreventableTextView tv = (ClickPreventableTextView) widget;
            // Span clicks that arrive during super.onTouchEvent are dropped; hosts other than
            // ClickPreventableTextView always get onTextClick.
            if (tv.isTouching()) {
                return;
            } else {
                tv.preventNextClick();
            }
        }
        onTextClick(widget);
    }

    public abstract void onTextClick(View widget);
}
