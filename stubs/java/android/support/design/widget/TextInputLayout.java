// Stand-in for the design library's TextInputLayout: a vertical LinearLayout around an EditText that
// shows an error text below the field while one is set (setError), and nothing when it is null.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextInputLayout extends LinearLayout {
    private TextView errorView;
    private boolean errorEnabled;

    public TextInputLayout(Context context) {
        this(context, null);
    }

    public TextInputLayout(Context context, AttributeSet attrs) {
        // The EditText's hint stays inside the field in this stub, while the design library's
        // TextInputLayout moves it into a floating label above the field.
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The error text always stays below the field.
        if (errorView != null && errorView.getParent() == this && child != errorView && (index < 0 || index > indexOfChild(errorView))) {
            index = indexOfChild(errorView);
        }
        super.addView(child, index, params);
    }

    public void setErrorEnabled(boolean enabled) {
        errorEnabled = enabled;
        if (!enabled) {
            if (errorView != null) {
                errorView.setText(null);
                errorView.setVisibility(GONE);
            }
        }
    }

    public void setError(CharSequence error) {
        if (TextUtils.isEmpty(error)) {
            if (errorView != null) {
                errorView.setText(null);
                errorView.setVisibility(GONE);
            }
            return;
        }
        errorEnabled = true;
        if (errorView == null) {
            errorView = new TextView(getContext());
            errorView.setTextColor(Color.RED);
            errorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            super.addView(errorView, -1, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        errorView.setText(error);
        errorView.setVisibility(VISIBLE);
    }

    public boolean isErrorEnabled() {
        return errorEnabled;
    }
}
