/*
 * Company list controller without region sections: each company becomes one other row in input
 * order, and this controller creates no title rows.
 */
package biz.drarenor.iwc.bossattraction.controller.companylist;

import android.content.Context;

import biz.drarenor.iwc.bossattraction.controller.companylist.item.ListItem;
import biz.drarenor.iwc.bossattraction.controller.companylist.item.OtherItem;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.FavoriteCompany;

import java.util.ArrayList;
import java.util.List;

public class SimpleCompanyListController extends CompanyListController<FavoriteCompany> {


    public SimpleCompanyListController(Context context, ChangeListener listener) {
        super(context, listener);

    }

    @Override
    protected List<ListItem> buildItems(List<FavoriteCompany> companies) {
        List<ListItem> result = new ArrayList<>();
        if (companies == null || companies.size() == 0) {
            return result;
        }
        for (FavoriteCompany company : companies) {
            result.add(new OtherItem(company));
        }
        return result;
    }

    @Override
    public void addCompany(FavoriteCompany company) {
        // New companies go on top, and the change listener is told.
        adapter.addItem(0, new OtherItem(company));
        notifyChanged();
    }

    @Override
    public void removeAt(int index) {
        // Only the row is removed, since there are no titles to clean up; no listener is notified
        // here, though the inherited onDragEnd notifies after calling this.
        adapter.removeItem(index);
    }

    @Override
    public List<FavoriteCompany> getCompanies() {
        List<FavoriteCompany> result = new ArrayList<>();
        for (ListItem item : (List<ListItem>) (List<?>) adapter.getItems()) {
            if (item instanceof OtherItem) {
                result.add(((OtherItem) item).getCompany());
            }
        }
        return result;
    }
}
