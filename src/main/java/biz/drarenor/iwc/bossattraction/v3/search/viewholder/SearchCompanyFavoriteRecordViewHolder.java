/*
 * Shows a section's favorite companies as tappable tags in a wrapping FlexboxLayout, and tapping a
 * tag switches the session to that company. bindInfo reuses the tag views already in the layout,
 * adds missing ones and removes extras, so a recycled row ends up with one tag per company. Each
 * tag stores its FavoriteCompany as the view tag, and the one shared click listener reads it back.
 */
package biz.drarenor.iwc.bossattraction.v3.search.viewholder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.common.action.StartFragmentAction;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.FavoriteCompany;
import biz.drarenor.iwc.bossattraction.resources.SessionManager;
import biz.drarenor.iwc.bossattraction.v3.collection.CollectionFragment;
import biz.drarenor.iwc.bossattraction.v3.section.model.ItemListSection;
import biz.drarenor.iwc.bossattraction.v3.search.view.SearchCompanyRecordHolder;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;
import biz.drarenor.iwc.core.util.ColorUtils;

import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

public class SearchCompanyFavoriteRecordViewHolder extends BaseViewHolder<ItemListSection> {
    private SearchCompanyRecordHolder recordHolder;

    public SearchCompanyFavoriteRecordViewHolder(final View itemView) {
        super(itemView);
        recordHolder = new SearchCompanyRecordHolder(itemView);

        // Tapping the edit link posts a start action for a CollectionFragment created with true.
        recordHolder.editCollectionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HolderRegistry.getSharedHolder().post(new StartFragmentAction(CollectionFragment.newInstance(true)));
            }
        });
    }

    @Override
    public void bindInfo(ItemListSection sectionData) {
        // Hides the edit link on every bind.
        recordHolder.editCollectionTextView.setVisibility(View.GONE);
        List<FavoriteCompany> recordList = sectionData.getItems();

        // A null or empty list hides the tag layout but leaves its old tags in place. The next
        // non-empty bind reuses those tags and gives them new text.
        if (recordList != null && !recordList.isEmpty()) {
            for (int index = 0; index < recordList.size(); index++) {
                FavoriteCompany item = recordList.get(index);
                // getChildAt returns null past the last child, which marks where a new tag must be
                // created. The cast relies on every child being a TextView.
                TextView tagView = (TextView) recordHolder.recordLayout.getChildAt(index);

                if (tagView == null) {
                    tagView = createTagView(getContext());

                    recordHolder.recordLayout.addView(tagView);
                }

                tagView.setText(item.getDisplayName());
                tagView.setTag(item);
                // Sets the shared listener again on reused tags as well. The listener reads the
                // company from the tag, not from the index.
                tagView.setOnClickListener(tagClickListener);
            }

            // Trims leftover tags from the end. For example, 5 tags and 3 companies removes index
            // 4 and then index 3, leaving 3 tags.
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
     * One listener serves every tag, since each tag carries its own company.
     */
    private View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the bound item; anything that is not a FavoriteCompany is
            // ignored.
            if (v.getTag() != null && (v.getTag() instanceof FavoriteCompany)) {
                SessionManager.getInstance().changeCompany((FavoriteCompany) v.getTag());
            }
        }
    };

    /**
     * Builds a white-text tag on a rounded background. It gets padding_large horizontal padding,
     * padding_small vertical padding, and padding_normal margins on the top and right only, which
     * space the tags apart as they wrap.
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
        ColorUtils.setTextAppearance(context, tagView, R.style.DigiTextAppearance_Subhead_White);
        tagView.setBackgroundResource(R.drawable.selector_corner_bg_bluebdd);
        // Set after the text appearance, so this white overrides any color the style gives.
        tagView.setTextColor(getContext().getResources().getColor(R.color.white));

        return tagView;
    }
}
