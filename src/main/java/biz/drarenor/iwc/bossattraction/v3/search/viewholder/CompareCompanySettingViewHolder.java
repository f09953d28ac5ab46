/*
 * Company setting row with a toggle for whether the setting is on and a check box for a second
 * flag. The listeners keep the two flags in step on the bound BaseSectionItem. Each click writes
 * the item's flags directly and posts an event on the shared holder. The adapter's
 * countCheckedItems reads the first flag.
 */
package biz.drarenor.iwc.bossattraction.v3.search.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ToggleButton;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.list.event.ChoiceItemSelectEvent;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.v3.holder.CompanyToggleViewHolder;
import biz.drarenor.iwc.bossattraction.v3.search.event.CompareSettingCheckEvent;
import biz.drarenor.iwc.bossattraction.v3.section.model.BaseSectionItem;

public class CompareCompanySettingViewHolder extends CompanyToggleViewHolder<BaseSectionItem> {
    private CheckBox checkBox;
    private BaseSectionItem setting;

    public CompareCompanySettingViewHolder(View itemView) {
        super(itemView);

        checkBox = (CheckBox) itemView.findViewById(R.id.compareCompanySetting_checkBox);
        toggleViews.dividerView.setVisibility(View.GONE);
        toggleViews.arrowImageView.setVisibility(View.GONE);

        // Turning the toggle off also clears the check box and the second flag, so an item never
        // keeps the check while switched off. For example, turning the toggle off with the box
        // checked leaves both flags false and posts a ChoiceItemSelectEvent of false with the
        // item's value.
        toggleViews.toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = ((ToggleButton) v).isChecked();
                setting.setSelected(isChecked);
                if (!isChecked) {
                    checkBox.setChecked(false); // reset the check item
                    setting.setSelected2(false);
                }
                HolderRegistry.getSharedHolder().post(new ChoiceItemSelectEvent(isChecked, setting.getValue()));
            }
        });

        // Checking the box also turns the toggle and the first flag on, while unchecking leaves
        // them as they are. In either case a CompareSettingCheckEvent carries the item name and
        // the new check state.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = ((CheckBox) v).isChecked();
                setting.setSelected2(isChecked);
                if (isChecked) {
                    toggleViews.toggleButton.setChecked(true);
                    setting.setSelected(true);
                }
                HolderRegistry.getSharedHolder().post(new CompareSettingCheckEvent(setting.getName(), isChecked));
            }
        });
    }

    @Override
    public void bindInfo(BaseSectionItem baseSectionItem) {
        super.bindInfo(baseSectionItem);
        setting = baseSectionItem;
        // Only expandable items show the toggle. The divider and the arrow were hidden once in the
        // constructor and stay hidden across binds.
        toggleViews.toggleButton.setVisibility(baseSectionItem.isExpandable() ? View.VISIBLE : View.GONE);
        // The check box shows the second flag, set by setSelected2.
        checkBox.setChecked(baseSectionItem.getSelected());
    }
}
