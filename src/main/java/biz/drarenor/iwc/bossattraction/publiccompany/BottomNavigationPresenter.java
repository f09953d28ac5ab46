/*
 * Builds the public-company bottom bar from a layout, switches between three content tabs, and
 * toggles whether the current company is a favorite. A tab click reads the Tab stored in the
 * view's tag, highlights that view, and posts a StartFragmentAction with a new fragment on the
 * shared holder. The select method only moves the highlight. Both paths share selectedTab, so
 * repeating the current tab does nothing. Company changes arrive as ChangeCompany events between
 * onShow and onHide, and they set the favorite button's selected state and text.
 */
package biz.drarenor.iwc.bossattraction.publiccompany;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.ContentType;
import biz.drarenor.iwc.bossattraction.appmanager.RequestServiceFirstException;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.common.action.StartFragmentAction;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.FavoriteCompany;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.UserSettings;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.publiccompany.event.EventType;
import biz.drarenor.iwc.bossattraction.BaseFragment;
import biz.drarenor.iwc.bossattraction.v3.compare_to.PublicCompanyCompareFragment;
import biz.drarenor.iwc.bossattraction.v3.loader.PublicCompanyInfoFragment;
import biz.drarenor.iwc.bossattraction.v3.performance.PublicCompanyPerformanceFragment;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BottomNavigationPresenter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, biz.drarenor.iwc.bossattraction.tabs.Tab<Tab>, MainEventListener<ValueHolder> {

    /**
     * Toggles the favorite. A selected button (company can be added) becomes unselected with the
     * cancel text and the company is added; an unselected one flips the other way and the company
     * is removed.
     */
    private View.OnClickListener favoriteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // For example, isSelected() true gives canAdd false, so setFavoriteState(false) shows
            // the cancel text and updateFavorite(true) adds the company.
            boolean canAdd = !views.addCollectionLayout.isSelected();
            setFavoriteState(canAdd);
            updateFavorite(!canAdd);

        }
    };

    /**
     * Set from the latest ChangeCompany event; while it is null, refreshFavoriteState leaves the
     * button as it is.
     */
    private FavoriteCompany company;

    private BottomNavigationViews views;

    /**
     * Null at first, so the first selection of any tab always goes through.
     */
    private Tab selectedTab;

    /**
     * Inflates with attachToRoot false, so the caller places getView() itself. Each tab view
     * carries its Tab in its tag, which onClick reads back.
     */
    public BottomNavigationPresenter(LayoutInflater inflater, ViewGroup rootView) {
        View view = inflater.inflate(R.layout.public_company_bottome_navigation, rootView, false);
        views = new BottomNavigationViews(view);

        // finance compare to tab
        views.financeLayout.setOnClickListener(this);
        views.financeLayout.setTag(Tab.CompareTo);

        // news and stock tab
        views.newsAndStockLayout.setOnClickListener(this);
        views.newsAndStockLayout.setTag(Tab.PublicInfo);

        // Operating Performance tab
        views.operatingPerformanceLayout.setOnClickListener(this);
        views.operatingPerformanceLayout.setTag(Tab.OperatingPerformance);

        // add and cancel collection tab
        views.addCollectionLayout.setOnClickListener(favoriteClickListener);
    }

    @Override
    public TabId getTabId() {
        return TabId.PublicCompany;
    }

    @Override
    public View getView() {
        return views.rootView;
    }

    @Override
    public void select(Tab tab) {
        // A repeated tab is ignored; unlike onClick, no fragment is posted here.
        if (selectedTab == tab) return;
        selectedTab = tab;
        switch (tab) {
            case CompareTo: {
                highlightTab(views.tabViews, views.financeLayout);
                break;
            }
            case OperatingPerformance: {
                highlightTab(views.tabViews, views.operatingPerformanceLayout);
                break;
            }
            case PublicInfo: {
                highlightTab(views.tabViews, views.newsAndStockLayout);
                break;
            }
        }
    }

    @Override
    public Class getTabClass() {
        return Tab.class;
    }

    @Override
    public void onShow() {
        HolderRegistry.getSharedHolder().register(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    @Override
    public void onHide() {
        HolderRegistry.getSharedHolder().unregister(this);
    }

    /**
     * Matches by id, selecting one view and clearing the rest; a view outside tabViews clears all
     * three.
     */
    private void highlightTab(View[] tabViews, View selectedTabView) {
        for (View tabView : tabViews) {
            if (tabView.getId() == selectedTabView.getId()) {
                tabView.setSelected(true);
            } else {
                tabView.setSelected(false);
            }
        }
    }

    // selected state means the company can still be added to the favorites
    private void setFavoriteState(boolean canAdd) {
        views.addCollectionLayout.setSelected(canAdd);
        if (canAdd) {
            views.addCollectionText.setText(R.string.add_to_favorite);
        } else {
            views.addCollectionText.setText(R.string.cancel_collection);
        }
    }

    @Override
    public String getTag() {
        return "PublicCompanyBottomNavigationRootTag";
    }

    @Override
    public void onClick(View v) {
        // selectedTab is updated before the fragment is built, so clicking the current tab again
        // posts nothing.
        Tab tab = (Tab) v.getTag();
        if (selectedTab == tab) {
            return;
        } else {
            selectedTab = tab;
        }

        BaseFragment fragment = null;
        // The fragment is chosen by view id, not by the Tab; any other id leaves fragment null and
        // only the highlight changes.
        switch (v.getId()) {
            case R.id.publicCompanyBottomNavigation_newsAndStockLayout: {
                fragment = PublicCompanyInfoFragment.createLoadingDialog();
                break;
            }
            case R.id.publicCompanyBottomNavigation_operatingPerformanceLayout: {
                fragment = PublicCompanyPerformanceFragment.newInstance();
                break;
            }
            case R.id.publicCompanyBottomNavigation_fianceLayout: {
                fragment = PublicCompanyCompareFragment.newInstance();
                break;
            }
        }
        highlightTab(views.tabViews, v);
        if (fragment != null) {
            showFragment(fragment);
        }
    }

    private void showFragment(Fragment fragment) {
        HolderRegistry.getSharedHolder().post(new StartFragmentAction(fragment));
    }


    /**
     * Runs on the main thread because of the Subscribe annotation. The cast assumes that any
     * holder whose value is ChangeCompany is a CompanyChangeEvent, whose constructor sets that
     * value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventReceived(ValueHolder holder) {
        if (holder.getValue() == EventType.ChangeCompany) {
            onCompanyChanged((CompanyChangeEvent) holder);
        }
    }

    private void onCompanyChanged(CompanyChangeEvent companyChange) {
        company = companyChange.getCompany();
        refreshFavoriteState();
    }

    private void refreshFavoriteState() {
        if (company == null) {
            return;
        }
        // A favorite company gets the unselected state with the cancel text; otherwise the button
        // is selected with the add text.
        boolean isFavorite = AppManager.getUserProfileModule().hasGroupOf(company);
        setFavoriteState(!isFavorite);
    }

    /**
     * Loads the whole user settings, changes the company's entry, and writes the settings back
     * under FavoriteCompany. On RequestServiceFirstException only the stack trace is printed, and
     * the button keeps the state the click already set.
     */
    private void updateFavorite(boolean add) {
        try {
            UserSettings userSettings = AppManager.getUserProfileModule().loadUserProfile();
            if (add) {
                userSettings.addFavoriteCompany(company);
            } else {
                userSettings.removeFavoriteCompany(company);
            }
            AppManager.getUserProfileModule().updateProfileField(ContentType.FavoriteCompany, userSettings);
        } catch (RequestServiceFirstException e) {
            e.printStackTrace();
        }
    }
}
