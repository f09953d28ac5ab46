/*
 * Loads one region's company list for a category, filters it, and caches the result as a
 * SingleChoiceAdapter that also holds the user's pick. A view may attach and detach any number of
 * times. On attach the presenter either starts a load or replays the cached state. Every update is
 * skipped while no view is attached.
 */
package biz.drarenor.iwc.bossattraction.controller.company2;

import android.content.Context;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.controller.choice.filter.CompanyFilter;
import biz.drarenor.iwc.bossattraction.network.model.company.CompanyInfo;
import biz.drarenor.iwc.bossattraction.network.model.company.CompanyListResponse;
import biz.drarenor.iwc.bossattraction.network.model.company.CountryIndustries;
import biz.drarenor.iwc.bossattraction.network.model.company.CountryMapResponse;
import biz.drarenor.iwc.bossattraction.query.CompanyListCallback;
import biz.drarenor.iwc.bossattraction.query.CompanyListHandler;
import biz.drarenor.iwc.bossattraction.settings.DataMapper;

import java.util.ArrayList;
import java.util.List;

public class CompanyChoicePresenter implements CompanyListCallback {

    public interface CompanyChoiceView {
        void showLoading();
        void showEmpty();
        void showList(SingleChoiceAdapter adapter);
        void showError(String error);
    }

    private String category;
    /**
     * Holds the region key passed by the dialog: it is sent to the loader, picks this presenter's
     * entry from the response map, and is returned by getIndustry.
     */
    private String industry;
    private Context context;

    private CompanyListHandler loader;
    private CompanyChoiceView view;
    private CompanyFilter filter;
    private SingleChoiceAdapter listAdapter;

    public CompanyChoicePresenter(Context context, String category, String industry) {
        this.context = context;
        this.industry = industry;
        this.category = category;
        this.loader = new CompanyListHandler();
    }

    public void setFilter(CompanyFilter filter) {
        this.filter = filter;
    }

    /**
     * A null adapter means no load has finished, so a new load starts. This also happens after a
     * permission denial or a missing map entry, since neither stores an adapter. A failed load
     * stores an empty adapter, so later attaches show the empty panel without querying again.
     */
    public void attachView(CompanyChoiceView view) {
        this.view = view;
        if (listAdapter == null) {
            fetchCompanies();
        } else if (listAdapter.getItemCount() == 0) {
            showEmpty();
        } else {
            showContent();
        }
    }

    public void detachView() {
        this.view = null;
    }

    private void fetchCompanies() {
        showLoading();
        this.loader.queryCompanyList(category, industry, this);
    }

    @Override
    public void onCompanyListLoaded(CountryMapResponse response) {
        CountryIndustries countryIndustries = response.getCountryList().get(industry);
        // A response without this region's key shows the empty panel and leaves listAdapter null,
        // so the next attach queries again.
        if (countryIndustries == null) {
            showEmpty();
            return;
        }
        // The filter in effect now is applied once here; a later setFilter does not re-filter this
        // adapter.
        List<CompanyInfo> data = filterItems(DataMapper.buildByKey(response, industry));
        listAdapter = new SingleChoiceAdapter(data);
        if (listAdapter.getItemCount() > 0) {
            showContent();
        } else {
            showEmpty();
        }
    }

    @Override
    public void onCompanyListFailed() {
        // filterItems(null) yields an empty list.
        listAdapter = new SingleChoiceAdapter(filterItems(null));
        showEmpty();
    }

    @Override
    public void onPermissionDenied() {
        showError(context.getString(R.string.permission_denied_the_function_be_locked));
    }

    private List<CompanyInfo> filterItems(final CompanyListResponse response) {
        List<CompanyInfo> result = new ArrayList<>();
        // A null response gives an empty list; otherwise items the filter accepts are kept in
        // response order.
        if (response == null) {
            return result;
        }
        for(CompanyInfo element : response.getCompanyList()) {
            if (matchesFilter(element)) {
                result.add(element);
            }
        }
        return result;
    }

    private boolean matchesFilter(CompanyInfo element) {
        // With no filter, every company is accepted.
        if (filter == null) {
            return true;
        }
        return filter.test(element);
    }

    private void showContent() {
        if (view != null) {
            view.showList(listAdapter);
        }
    }

    private void showLoading() {
        if (view != null) {
            view.showLoading();
        }
    }

    private void showEmpty() {
        if (view != null) {
            view.showEmpty();
        }
    }

    private void showError(String msg) {
        if (view != null) {
            view.showError(msg);
        }
    }

    public CompanyInfo getSelectedItem() {
        // Null until a load has produced at least one item.
        if (listAdapter == null || listAdapter.getItemCount() == 0) {
            return null;
        }
        return listAdapter.getSelectedItem();
    }

    public String getIndustry() {
        return industry;
    }

}
