/*
 * Looks up the title mark, title text and tag layout of a record row once by id so binding code
 * can reuse them. SearchCompanyRecordViewHolder fills these with a group's label, level color and
 * company tags.
 */
package biz.drarenor.iwc.bossattraction.v3.search.view;

import android.view.View;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;

import com.google.android.flexbox.FlexboxLayout;

public class SearchCompanyFavoriteRecordHolder {
    public View titleMarkView;
    public TextView titleTextView;
    public FlexboxLayout recordLayout;

    public SearchCompanyFavoriteRecordHolder(View view) {
        titleMarkView = view.findViewById(R.id.searchCompanyRecord_titleMarkView);
        titleTextView = (TextView) view.findViewById(R.id.searchCompanyRecord_titleTextView);
        recordLayout = (FlexboxLayout) view.findViewById(R.id.searchCompanyRecord_recordLayout);
    }
}
