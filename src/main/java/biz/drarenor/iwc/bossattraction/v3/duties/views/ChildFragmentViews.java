/*
 * Looks up the RecyclerView of the duties child fragment layout once, in the constructor, and
 * keeps it in a public field for direct use.
 */
package biz.drarenor.iwc.bossattraction.v3.duties.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;

public class ChildFragmentViews {

    public RecyclerView recyclerView;

    public ChildFragmentViews(View view) {

        this.recyclerView = view.findViewById(R.id.dutiesPanelChildFragment_recyclerView);

    }
}
