// Stand-in for the guide overlay library's component (short name c): one piece of content that a
// guide shows next to the highlighted view. Written from the app's callers.
package com.blog.www.guideview;

import android.view.LayoutInflater;
import android.view.View;

public interface c {
    /**
     * The content view, inflated by the component itself.
     */
    View a(LayoutInflater inflater);

    /**
     * Gap in dp between the bottom of the highlighted area and the content.
     */
    int b();

    /**
     * Horizontal placement: 16 centres the content under the highlighted area, any other value
     * lines its left edge up with the area's left edge.
     */
    int c();

    /**
     * Horizontal shift of the content in dp.
     */
    int d();

    /**
     * Vertical shift of the content in dp.
     */
    int e();
}
