package biz.drarenor.iwc.bossattraction.controller.list.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

/**
 * Looks up the parts of a search settings screen once: the search tip, the input, the clear icon,
 * the result list, and the empty-result layout with its text.
 */
public class SearchSettingViews {

    public TextView searchTipTextView;
    public EditText searchEditText;
    public ImageView clearSearchImageView;
    public View searchEmptyLayout;
    public TextView emptyTextView;
    public RecyclerView recyclerView;

    public SearchSettingViews(View view) {
        this.searchTipTextView = (TextView)view.findViewById(R.id.commonSearchSettingFragment_searchTipTextView);
        this.searchEditText = (EditText)view.findViewById(R.id.commonSearchSettingFragment_searchEditText);
        this.clearSearchImageView = (ImageView)view.findViewById(R.id.commonSearchSettingFragment_clearSearchImageView);
        this.recyclerView = (RecyclerView)view.findViewById(R.id.materialSettingFragment_recyclerView);
        this.searchEmptyLayout = view.findViewById(R.id.materialSettingFragment_searchEmptyLayout);

        // The empty-result text is looked up inside searchEmptyLayout rather than the whole view.
        // That layout must therefore be found first and must contain this id; if the layout is
        // missing, this call throws on null.
        this.emptyTextView = (TextView) this.searchEmptyLayout.findViewById(R.id.empty_layout_textview_nodata);
    }

}
