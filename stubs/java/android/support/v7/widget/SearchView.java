// Stand-in for the support library's SearchView: the framework SearchView, which hands each change of
// its query and each submitted query to its OnQueryTextListener.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The support library's SearchView derives from LinearLayoutCompat, not from this framework
 * widget.
 */
public class SearchView extends android.widget.SearchView {
    public SearchView(Context context) {
        super(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Told when the query text changes and when the user submits it. */
    public interface OnQueryTextListener extends android.widget.SearchView.OnQueryTextListener {
    }
}
