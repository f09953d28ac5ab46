/*
 * Keeps favourite companies in the adapter as a sectioned list, with the Taiwan title and its rows
 * before the China title and its rows; a company counts as China only when its country equals the
 * China locale. reload rebuilds all rows, addCompany and removeAt edit them in place while
 * creating or dropping titles, and getCompanies reads companies back in row order. Ending a drag
 * removes the dragged row.
 */
package biz.drarenor.iwc.bossattraction.controller.companylist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import biz.drarenor.iwc.bossattraction.common.DataRegion;
import biz.drarenor.iwc.bossattraction.controller.companylist.item.CompanyItem;
import biz.drarenor.iwc.bossattraction.controller.companylist.item.ListItem;
import biz.drarenor.iwc.bossattraction.controller.companylist.item.TitleItem;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.FavoriteCompany;
import biz.drarenor.iwc.bossattraction.ui.touch.DragStateListener;
import biz.drarenor.iwc.bossattraction.ui.touch.ItemMoveCallback;

import java.util.ArrayList;
import java.util.List;

public class CompanyListController<company extends FavoriteCompany> implements DragStateListener {
    private Context context;
    protected CompanyListAdapter adapter;
    private ItemTouchHelper itemTouchHelper;
    private ChangeListener listener;

    public CompanyListController(Context context, ChangeListener listener) {
        this.context = context;
        this.listener = listener;
        // The adapter reports drags back to this controller, and the same adapter receives row
        // moves from the touch callback.
        adapter = new CompanyListAdapter(this);
        ItemTouchHelper.Callback callback = new ItemMoveCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
    }

    public ItemTouchHelper getItemTouchHelper() {
        return itemTouchHelper;
    }

    public void reload(List<company> companies) {
        adapter.clear();
        adapter.addAll(buildItems(companies));
    }

    public CompanyListAdapter getAdapter() {
        return adapter;
    }


    protected List<ListItem> buildItems(List<company> companies) {
        List<ListItem> result = new ArrayList<>();
        if (companies == null || companies.size() == 0) {
            return result;
        }
        // Collecting the two regions separately keeps the section order that findSectionIndex
        // relies on: input [C1 china, T1, C2 china] becomes [Taiwan title, T1, China title, C1,
        // C2], and a region with no companies gets no title.
        List<ListItem> chinaItems = new ArrayList<>();
        List<ListItem> taiwanItems = new ArrayList<>();

        for (company company : companies) {
            if (company.getCountry().equals(DataRegion.China.getLocale())) {
                chinaItems.add(new CompanyItem(company));
            } else {
                taiwanItems.add(new CompanyItem(company));
            }
        }

        if (taiwanItems.size() > 0) {
            result.add(new TitleItem(DataRegion.Taiwan));
            result.addAll(taiwanItems);
        }

        if (chinaItems.size() > 0) {
            result.add(new TitleItem(DataRegion.China));
            result.addAll(chinaItems);
        }

        return result;
    }

    public void addCompany(company company) {
        if (company.getCountry().equals(DataRegion.China.getLocale())) {
            int i = findSectionIndex(CompanySection.ChinaTitle);
            // A missing China title goes at the end, after any Taiwan section.
            if (i == -1) {
                i = adapter.getItemCount();
                adapter.addItem(i, new TitleItem(DataRegion.China));
            }
            // New companies go directly under their title, so they come first in the section: in
            // [Taiwan title, T1, China title, C1] a China company lands at index 3, ahead of C1.
            adapter.addItem(i + 1, new CompanyItem(company));
        } else {
            int i = findSectionIndex(CompanySection.TaiwanTitle);
            if (i == -1) {
                // A missing Taiwan title goes at the top, which keeps Taiwan ahead of China.
                i = 0;
                adapter.addItem(i, new TitleItem(DataRegion.Taiwan));
            }
            adapter.addItem(i + 1, new CompanyItem(company));
        }
        notifyChanged();
    }

    public void removeAt(int index) {
        ListItem item = (ListItem) adapter.getItem(index);
        adapter.removeItem(index);
        // Title and other rows have no parent section, so removing one needs no title cleanup.
        if (item.getSection().getParent() == null) {
            return;
        } else {
            // drop the section title once its last company is gone
            if (findSectionIndex(item.getSection()) == -1) {
                // Removing T1 from [Taiwan title, T1, China title, C1] leaves no Taiwan company,
                // so the Taiwan title at index 0 goes too.
                int titleIndex = findSectionIndex(item.getSection().getParent());
                adapter.removeItem(titleIndex);
            }
        }

    }

    // items are ordered by section, so the search stops once it passes the target
    private int findSectionIndex(CompanySection target) {
        // Synchronizes on the adapter's item list, matching any other code that locks the same
        // list.
        synchronized (adapter.getItems()) {
            int result = -1;
            for (CompanySection.HasSection item : (List<CompanySection.HasSection>) (List<?>) adapter.getItems()) {
                // result tracks the index of the current row; earlier sections are skipped, and
                // the first row of a later section ends the search with -1.
                ++result;
                if (item.getSection().compareTo(target) < 0) {
                    continue;
                }
                if (item.getSection().compareTo(target) == 0) {
                    return result;
                }
                if (item.getSection().compareTo(target) > 0) {
                    break;
                }
            }
            return -1;
        }
    }

    public List<company> getCompanies() {
        List<company> result = new ArrayList<>();
        for (ListItem item : (List<ListItem>) (List<?>) adapter.getItems()) {
            if (item instanceof CompanyItem) {
                result.add((company) (((CompanyItem) item).getCompanyInfo()));
            }
        }
        return result;
    }

    @Override
    public void onDragStart(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onDragEnd(RecyclerView.ViewHolder viewHolder) {
        // A finished drag removes the row at the holder's current adapter position, then tells the
        // change listener.
        removeAt(viewHolder.getAdapterPosition());
        notifyChanged();
    }

    protected void notifyChanged() {
        if (listener != null) {
            listener.onDataChanged();
        }
    }

    public interface ChangeListener {
        void onDataChanged();
    }
}
