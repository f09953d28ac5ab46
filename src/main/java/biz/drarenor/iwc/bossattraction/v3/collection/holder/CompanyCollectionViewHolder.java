/*
 * Row holder for the company collection list that turns taps into bus events. A tap on the row
 * posts a click event with the bound company, and the toggle button posts a delete event with that
 * company's unit number. The company field is set in bind, so both listeners read whichever
 * company was bound most recently.
 */
package biz.drarenor.iwc.bossattraction.v3.collection.holder;

import android.view.View;

import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.FavoriteCompany;
import biz.drarenor.iwc.bossattraction.v3.holder.CompanyToggleViewHolder;
import biz.drarenor.iwc.bossattraction.v3.collection.event.CollectionCompanyItemClickEvent;
import biz.drarenor.iwc.bossattraction.v3.collection.event.DeleteCollectionCompanyEvent;
import biz.drarenor.iwc.bossattraction.v3.collection.item.CompanyCollectionItem;

public class CompanyCollectionViewHolder extends CompanyToggleViewHolder<CompanyCollectionItem> {

    private FavoriteCompany company;

    public CompanyCollectionViewHolder(View itemView) {
        super(itemView);

        toggleViews.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The company is read when the click happens. Before the first bind it is null,
                // and the event then carries null.
                HolderRegistry.getSharedHolder().post(
                        new CollectionCompanyItemClickEvent(company));
            }
        });
        toggleViews.toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                postDeleteCompany();
            }
        });
        // The toggle button starts hidden, so the delete path runs only after other code makes it
        // visible.
        toggleViews.toggleButton.setVisibility(View.GONE);
    }

    private void postDeleteCompany() {
        HolderRegistry.getSharedHolder().post(
                new DeleteCollectionCompanyEvent(company.getUnitNumber()));
    }

    @Override
    public void bind(CompanyCollectionItem item) {
        super.bind(item);
        // Calling super.bind first leaves the base class to fill the shared toggle views before
        // the company reference is replaced.
        this.company = item.getValue();
    }
}
