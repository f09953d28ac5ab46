/*
 * Looks up the title, the edit collection link and the tag layout of a record row once by id.
 * SearchCompanyFavoriteRecordViewHolder uses it, wiring the link to the collection screen and
 * filling the layout with favorite company tags.
 */
package biz.drarenor.iwc.bossattraction.v3.search.view;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

import com.google.android.flexbox.FlexboxLayout;

public class SearchCompanyRecordHolder {
    public TextView titleTextView;
    public TextView editCollectionTextView;
    public FlexboxLayout recordLayout;

    public SearchCompanyRecordHolder(View view) {
        titleTextView = (TextView) view.findViewById(R.id.searchCompanyRecord_titleTextView);
        editCollectionTextView = (TextView) view.findViewById(R.id.searchCompanyRecord_editCollectionTextView);
        recordLayout = (FlexboxLayout) view.findViewById(R.id.searchCompanyRecord_recordLayout);
    }
}
