/*
 * Shows four comparison tabs for the current group in a ViewPager and keeps them behind a
 * password-unlocked overlay. onCreate builds the GroupPresenter with presenterCallback.
 * onCreateView registers it and inflates the views, onActivityCreated builds the tabs and wires
 * the TabLayout, onResume requests group info, and onDestroyView unregisters. The presenter's
 * callbacks switch between the indicator overlay with its unlock button, the loading layout and
 * the empty layout. A password typed into the dialog goes to presenter.selectGroup, and the
 * selected tab position is written back into the arguments bundle so the next onActivityCreated
 * reopens that page.
 */
package biz.drarenor.iwc.bossattraction.v3.compare_to;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.RetryListener;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.controller.industrycompare.IndustryCompareByCompany;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.workingcircle.navigation.InternalOperationTabType;
import biz.drarenor.iwc.bossattraction.ui.dialog.PasswordDialog;
import biz.drarenor.iwc.bossattraction.basefragment.GroupTabFragment;
import biz.drarenor.iwc.bossattraction.v3.compare_to.indicator2.BudgetAchieveItem;
import biz.drarenor.iwc.bossattraction.v3.compare_to.indicator2.CompareCompanyItem;
import biz.drarenor.iwc.bossattraction.v3.compare_to.indicator2.ComparePeriodItem;
import biz.drarenor.iwc.bossattraction.v3.compare_to.views.CompareToViews;
import biz.drarenor.iwc.bossattraction.v3.presenter.GroupPresenter;
import biz.drarenor.iwc.bossattraction.widget.DialogFactory;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.util.ErrorMessages;

import java.util.ArrayList;
import java.util.List;

public class CompareFragment extends GroupTabFragment
        implements TabLayout.OnTabSelectedListener {

    /**
     * Built in onCreateView from the inflated layout; every callback and lifecycle step below
     * reaches the layouts through it.
     */
    private CompareToViews views;
    private GroupPresenter presenter;
    /**
     * Created lazily by showPasswordDialog and reused, so only one password dialog instance exists
     * per fragment.
     */
    private android.support.v7.app.AlertDialog filterDialog;
    /**
     * Holds the secure-key-invalid dialog from DialogFactory, created lazily in
     * onPermissionsChanged and checked by onGroupSelected.
     */
    private android.support.v7.app.AlertDialog progressDialog;

    /**
     * Shows the loading layout, then asks the presenter to select the current group with the
     * entered password; the outcome comes back through presenterCallback.
     */
    private PasswordDialog.PasswordListener filterListener = new PasswordDialog.PasswordListener() {
        @Override
        public void onPasswordEntered(String password) {
            showLoadingView(views.loadingLayout);
            presenter.selectGroup(getGroup().getGroupUuid(), password);
        }
    };

    /**
     * Each callback sets the indicator overlay, the empty layout and the loading layout together,
     * so no two states stay visible at once.
     */
    private GroupPresenter.GroupPresenterView presenterCallback = new GroupPresenter.GroupPresenterView() {

        // Retry for showEmpty: re-requests group info with the flag set to true, as
        // onPasswordRequired does.
        private RetryListener retryLoadGroupInfo = new RetryListener() {
            @Override
            public void onRetry() {
                showLoadingView(views.loadingLayout);
                presenter.requestGroupInfo(true);
            }
        };
        // Retry for showError: refreshes the current group by its UUID rather than re-requesting
        // group info.
        private RetryListener retryRefreshGroup = new RetryListener() {
            @Override
            public void onRetry() {
                showLoadingView(views.loadingLayout);
                presenter.refreshGroup(getGroup().getGroupUuid());
            }
        };

        @Override
        public void showLoading() {
            CompareFragment.this.showLoading();
            hideEmptyView(views.emptyLayout);
            hideLoadingView(views.loadingLayout);
        }

        @Override
        public void hideLoading() {
            CompareFragment.this.hideLoading();
            hideEmptyView(views.emptyLayout);
            hideLoadingView(views.loadingLayout);
        }

        @Override
        public void showEmpty(RestErrorType errorType) {
            // Uses a fixed failure message with a refresh action that runs retryLoadGroupInfo.
            CompareFragment.this.showEmptyState(views.emptyLayout,
                    activity.getString(R.string.working_circle_info_fail),
                    activity.getString(R.string.refresh),
                    retryLoadGroupInfo);
            CompareFragment.this.hideLoading();
            hideLoadingView(views.loadingLayout);
        }

        @Override
        public void showError(RestErrorType errorType) {
            // The message comes from ErrorMessages for the given error type, and the retry action
            // refreshes the group.
            CompareFragment.this.showEmptyState(views.emptyLayout,
                    ErrorMessages.getErrorMessage(activity, errorType),
                    activity.getString(R.string.retry),
                    retryRefreshGroup);
            CompareFragment.this.hideLoading();
            hideLoadingView(views.loadingLayout);
        }

        @Override
        public void onFinanceUnlocked() {
            CompareFragment.this.hideLoading();
            hideEmptyView(views.emptyLayout);
            hideLoadingView(views.loadingLayout);
        }

        @Override
        public void onGroupSelected() {
            if(progressDialog == null || !progressDialog.isShowing()) {
                onPermissionsChanged();
            }
            onPasswordRequired();
        }

        @Override
        public void onPasswordRequired() {
            CompareFragment.this.showLoading();
            hideEmptyView(views.emptyLayout);
            showLoadingView(views.loadingLayout);
            presenter.requestGroupInfo(true);
        }
    };

    @Override
    public Object getTab() {
        return getTabType();
    }

    @Override
    public TabId getTabId() {
        return TabId.WorkingCircle;
    }

    public InternalOperationTabType getTabType() {
        return InternalOperationTabType.CompareTo;
    }

    /**
     * Opens on page 0.
     */
    public static CompareFragment newInstance() {
        return newInstance(0);
    }

    /**
     * Stores the starting page in the arguments; onActivityCreated reads it to select that page.
     */
    public static CompareFragment newInstance(int pageIndex) {
        Bundle args = new Bundle();
        args.putInt("KEY_INT_PAGE_INDEX", pageIndex);
        CompareFragment fragment = new CompareFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns 0 when there are no arguments or the key is absent.
     */
    public int getPageIndex() {
        Bundle bundle = getArguments();
        if(bundle == null) {
            return 0;
        }
        return bundle.getInt("KEY_INT_PAGE_INDEX", 0);
    }

    /**
     * Expects arguments to exist, as newInstance always sets them; with no arguments
     * getArguments() returns null and this line throws.
     */
    public void setPageIndex(int pageIndex) {
        getArguments().putInt("KEY_INT_PAGE_INDEX", pageIndex);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so that it already exists when onCreateView registers it.
        presenter = new GroupPresenter(presenterCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with unregister in onDestroyView.
        presenter.register();
        contentView = inflater.inflate(R.layout.fiance_fragment, null);
        views = new CompareToViews(contentView);

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final int pageIndex = getPageIndex();
        views.viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), buildTabs()));
        // Jumps without animation. The tab listener is attached only after this, so the first page
        // is logged here by hand, and only when it is page 0.
        views.viewPager.setCurrentItem(pageIndex, false);
        if (pageIndex == 0) {
            logTabSelected(0);
        }
        views.tabLayout.setupWithViewPager(views.viewPager);
        views.tabLayout.addOnTabSelectedListener(this);

        // The unlock text in the indicator overlay opens the password dialog.
        initPasswordButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume shows the spinner and requests group info with the flag false, unlike the
        // retries, which pass true.
        showLoadingView(views.loadingLayout);
        presenter.requestGroupInfo(false);
    }

    @Override
    public void onDestroyView() {
        // Detaches the tab listener and the presenter before the view is torn down, matching the
        // setup in onActivityCreated and onCreateView.
        views.tabLayout.removeOnTabSelectedListener(this);
        presenter.unregister();
        super.onDestroyView();
    }

    private void initPasswordButton() {
        views.indicatorView.unlockTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPasswordDialog();
            }
        });
    }

    /**
     * Builds the dialog once and shows it only if it is not already showing, so repeated taps do
     * not stack dialogs.
     */
    private void showPasswordDialog() {
        if(filterDialog == null) {
            filterDialog = new PasswordDialog(activity, filterListener);
        }
        if(!filterDialog.isShowing()) {
            filterDialog.show();
        }
    }

    /**
     * Creates the dialog once with no listener and shows it on every call.
     */
    private void onPermissionsChanged() {
        if (progressDialog == null) {
            progressDialog = DialogFactory.createSecureKeyInvalidDialog(activity, null);
        }
        progressDialog.show();
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected boolean showsGroupMenu() {
        return true;
    }

    /**
     * These toggle the indicator overlay's root layout, not the loadingLayout spinner.
     */
    private void showLoading() {
        views.indicatorView.rootLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        views.indicatorView.rootLayout.setVisibility(View.GONE);
    }

    /**
     * List order fixes the page positions 0 to 3 that logTabSelected maps to event names and
     * TabPagerAdapter turns into pages.
     */
    private List<TabItem> buildTabs() {
        final List<TabItem> tabs = new ArrayList<>();
        tabs.add(new CompareCompanyItem(getGroup()));
        tabs.add(new ComparePeriodItem());
        tabs.add(new IndustryCompareByCompany(getGroup()));
        tabs.add(new BudgetAchieveItem());
        return tabs;
    }

    private void logEvent(String content) {
        AppManager.getAnalyticsModule().getPageModule().trackScreen(content);
    }

    /**
     * Positions outside 0 to 3 log nothing.
     */
    private void logTabSelected(int index) {
        switch (index) {
            case 0: {
                logEvent("Compare Company");
                break;
            }
            case 1: {
                logEvent("Compare Period");
                break;
            }
            case 2: {
                logEvent("Compare Industry");
                break;
            }
            case 3: {
                logEvent("Compare Budget");
                break;
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        logTabSelected(tab.getPosition());
        setPageIndex(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public String getRootTag() {
        return "InternalOperationRootTag";
    }
}
