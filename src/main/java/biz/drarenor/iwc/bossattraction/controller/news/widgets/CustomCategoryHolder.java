/*
 * Looks up the views of the custom news category screen once, so callers can use the public fields
 * without calling findViewById again.
 */
package biz.drarenor.iwc.bossattraction.controller.news.widgets;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

public class CustomCategoryHolder {

    public EditText titleEditText;
    public TextView noTitleTextView;
    public TextView noKeywordTextView;
    public LinearLayout editTextContainer;
    public TextView inputLimitTextView;

    public CustomCategoryHolder(View view) {
        bindViews(view);
    }

    /**
     * findViewById returns null for an id not in the given view. A view of a different type makes
     * the cast throw ClassCastException.
     */
    private void bindViews(View view) {
        titleEditText = (EditText) view.findViewById(R.id.customNewsCategoryFragment_titleEditText);
        noTitleTextView = (TextView) view.findViewById(R.id.customNewsCategoryFragment_noTitleTextView);
        noKeywordTextView = (TextView) view.findViewById(R.id.customNewsCategoryFragment_noKeywordTextView);
        editTextContainer = (LinearLayout) view.findViewById(R.id.customNewsCategoryFragment_editTextContainer);
        inputLimitTextView = (TextView) view.findViewById(R.id.customNewsCategoryFragment_inputLimitTextView);
    }
}
