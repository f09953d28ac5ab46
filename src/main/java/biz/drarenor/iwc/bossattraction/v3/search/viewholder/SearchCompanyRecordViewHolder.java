/*
 * Shows one group of companies as a title and a wrapping row of tags, and tapping a tag switches
 * the session to that company. The group's level value sets both the background of the title mark
 * and the color of the title text. Tag views are reused across binds, created when missing and
 * trimmed when surplus, so each company has one tag.
 */
package biz.drarenor.iwc.bossattraction.v3.search.viewholder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.FavoriteCompany;
import biz.drarenor.iwc.bossattraction.resources.SessionManager;
import biz.drarenor.iwc.bossattraction.v3.section.model.GroupSection;
import biz.drarenor.iwc.bossattraction.v3.search.view.SearchCompanyFavoriteRecordHolder;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;
import biz.drarenor.iwc.core.util.ColorUtils;

import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

public class SearchCompanyRecordViewHolder extends BaseViewHolder<GroupSection> {
    private SearchCompanyFavoriteRecordHolder recordHolder;

    public SearchCompanyRecordViewHolder(View itemView) {
        super(itemView);
        recordHolder = new SearchCompanyFavoriteRecordHolder(itemView);
    }

    @Override
    public void bindInfo(GroupSection sectionData) {
        recordHolder.titleTextView.setText(sectionData.getLabel());
        // getLevel is used as a resource id twice: once as the mark's background and once as the
        // color resource of the title text.
        recordHolder.titleMarkView.setBackgroundResource(sectionData.getLevel());
        recordHolder.titleTextView.setTextColor(getContext().getResources().getColor(sectionData.getLevel()));

        List<FavoriteCompany> recordList = sectionData.getChildren();

        // With no children the tag layout is hidden but keeps its old tags, which a later bind
        // reuses.
        if (recordList != null && !recordList.isEmpty()) {
            for (int index = 0; index < recordList.size(); index++) {
                FavoriteCompany item = recordList.get(index);
                // An index past the last child gives null, which means a new tag is created and
                // appended. Existing children are cast to TextView.
                TextView tagView = (TextView) recordHolder.recordLayout.getChildAt(index);

                if (tagView == null) {
                    tagView = createTagView(getContext());

                    recordHolder.recordLayout.addView(tagView);
                }

                tagView.setText(item.getDisplayName());
                tagView.setTag(item);
                // Sets the shared listener on reused tags as well, and the company is always read
                // from the view's tag.
                tagView.setOnClickListener(tagClickListener);
            }

            // Removes surplus tags from the end until the count matches. For example, 4 tags for 1
            // company removes indices 3, 2 and 1.
            while (recordHolder.recordLayout.getChildCount() > recordList.size()) {
                recordHolder.recordLayout.removeViewAt(recordHolder.recordLayout.getChildCount() - 1);
            }

            recordHolder.recordLayout.setVisibility(View.VISIBLE);
        }
        else {
            recordHolder.recordLayout.setVisibility(View.GONE);
        }
    }

    /**
     * One listener serves every tag. The company comes from the tapped view's tag, which bindInfo
     * sets.
     */
    private View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only tags carrying a FavoriteCompany change the company.
            if (v.getTag() != null && (v.getTag() instanceof FavoriteCompany)) {
                SessionManager.getInstance().changeCompany((FavoriteCompany) v.getTag());
            }
        }
    };

    /**
     * Builds a tag with the subhead style on a grey-stroked rounded background. It gets
     * padding_large horizontal padding, padding_small vertical padding, and padding_normal margins
     * on the top and right only.
     */
    private TextView createTagView(Context context) {
        TextView tagView = new TextView(context);
        int verticalMargin = context.getResources().getDimensionPixelSize(R.dimen.padding_small);
        int horizontalMargin = context.getResources().getDimensionPixelSize(R.dimen.padding_normal);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.padding_large);
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, horizontalMargin, horizontalMargin, 0);
        tagView.setLayoutParams(layoutParams);
        tagView.setPadding(padding, verticalMargin, padding, verticalMargin);
        ColorUtils.setTextAppearance(context, tagView, R.style.DigiTextAppearance_Subhead);
        tagView.setBackgroundResource(R.drawable.selector_corner_stroke_grey66);

        return tagView;
    }
}
