/*
 * Draws a status card that lists which detail sections (receipt, shipment, signed) an entry has,
 * with the prompt text, layout weights, visibility and button labels all taken from the bound
 * EntryListItem. One click listener passed in by the caller is shared by the three section
 * layouts, and each layout is tagged with its DetailSection. bindTargetInfo and hideCaption show
 * or hide the parent of the root layout and control the example link and the edit area apart from
 * bindInfo.
 */
package biz.drarenor.iwc.bossattraction.v3.internaloperation.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.common.action.StartFragmentAction;
import biz.drarenor.iwc.bossattraction.v3.example.ExampleFragment;
import biz.drarenor.iwc.bossattraction.v3.example.ExampleType;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.DetailSection;
import biz.drarenor.iwc.bossattraction.v3.viewholder4.InternalOperationEmptyHolder;
import biz.drarenor.iwc.bossattraction.v3.items2.EntryListItem;
import biz.drarenor.iwc.core.adapter.BaseViewHolder;

import java.util.Arrays;
import java.util.List;

public class StatusViewHolder extends BaseViewHolder<EntryListItem> {

    private InternalOperationEmptyHolder views;

    public StatusViewHolder(View itemView, View.OnClickListener clickListener) {
        super(itemView);
        views = new InternalOperationEmptyHolder(itemView);

        /* Setup All click listener */
        views.maintainReceiptLayout.setTag(DetailSection.Receipt);
        // The tags let the one shared listener read from getTag which section was clicked.
        views.maintainShipmentLayout.setTag(DetailSection.Shipment);
        views.maintainSignedLayout.setTag(DetailSection.Signed);

        views.maintainReceiptLayout.setOnClickListener(clickListener);
        views.maintainShipmentLayout.setOnClickListener(clickListener);
        views.maintainSignedLayout.setOnClickListener(clickListener);
    }

    @Override
    public void bindInfo(EntryListItem response) {
        /* Change background color */
        views.rootLayout.setBackgroundResource(R.color.white);

        /* Whether flagged or not, shows different message */
        if (response.isFlagged()) {
            // Flagged items prompt for setting a target; others prompt for maintenance.
            views.maintainTipTextView.setText(R.string.click_below_to_set_target);
        } else {
            views.maintainTipTextView.setText(R.string.click_below_to_maintain);
        }

        List<DetailSection> entries = Arrays.asList(response.getEntries());

        // A single section gets weight 0 and keeps its own width; two or more sections each get
        // weight 1 and share the row equally. Sections not in the list keep their old weight but
        // are hidden below.
        if (entries.size() == 1) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemView.findViewById(entries.get(0).getLayoutId()).getLayoutParams();
            params.weight = 0;
        } else {
            for (DetailSection section : entries) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemView.findViewById(section.getLayoutId()).getLayoutParams();
                params.weight = 1;
            }
        }

        String caption = "";
        // Walks every DetailSection in declaration order, showing the sections present in the
        // entries and hiding the rest, so sections left over from an earlier bind are hidden
        // again.
        for (DetailSection section : DetailSection.values()) {
            if (entries.contains(section)) {
                caption += getString(section.getLabelRes());
                itemView.findViewById(section.getLayoutId()).setVisibility(View.VISIBLE);
            } else {
                itemView.findViewById(section.getLayoutId()).setVisibility(View.GONE);
            }

            // Labels are set for every section, including hidden ones.
            bindLabel(response.isExpanded(), section);
        }
    }

    /**
     * When expanded, every button reads "target"; otherwise each shows its section's own label.
     */
    private void bindLabel(boolean expanded, DetailSection section) {
        TextView button = (TextView) itemView.findViewById(section.getButtonId());
        if (expanded) {
            button.setText(R.string.target);
        } else {
            button.setText(section.getLabelRes());
        }
    }

    /**
     * @param editable Whether the edit layout is shown.
     * @param exampleType Null hides the example link, otherwise it opens the example page.
     */
    public void bindTargetInfo(boolean editable, final ExampleType exampleType) {
        // A missing root layout is skipped, leaving the parent's visibility unchanged.
        if (views.rootLayout != null) {
            ((View) views.rootLayout.getParent()).setVisibility(View.VISIBLE);
        }

        if (exampleType == null) {
            views.exampleTextView.setVisibility(View.GONE);
        } else {
            views.exampleTextView.setVisibility(View.VISIBLE);
            // Each call with a non-null type replaces the earlier listener, so the link opens the
            // latest type passed.
            views.exampleTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HolderRegistry.getSharedHolder().post(new StartFragmentAction(ExampleFragment.newInstance(exampleType)));
                }
            });
        }

        if (editable) {
            views.editLayout.setVisibility(View.VISIBLE);
        } else {
            views.editLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the same parent view that bindTargetInfo makes visible.
     */
    public void hideCaption() {
        if (views.rootLayout != null) {
            ((View) views.rootLayout.getParent()).setVisibility(View.GONE);
        }
    }

}
