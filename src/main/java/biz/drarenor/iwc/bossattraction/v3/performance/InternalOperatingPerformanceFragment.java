/*
 * Shows two performance tabs, FinancialData and RatioAnalysis, for the current group, plus a
 * separate performance page holding an unlock button that asks for a password. A GroupPresenter
 * drives which parts are visible through the loadListener callbacks, and every request it makes is
 * answered through them. The presenter is created in onCreate, registered in onCreateView and
 * unregistered in onDestroyView. Views are wired and the default page is picked in
 * onActivityCreated, and each onResume shows loading and asks for the group info again.
 */
package biz.drarenor.iwc.bossattraction.v3.performance;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.RetryListener;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.workingcircle.navigation.InternalOperationTabType;
import biz.drarenor.iwc.bossattraction.ui.dialog.PasswordDialog;
import biz.drarenor.iwc.bossattraction.basefragment.GroupTabFragment;
import biz.drarenor.iwc.bossattraction.v3.presenter.GroupPresenter;
import biz.drarenor.iwc.bossattraction.v3.subject.pager.SubjectPagerAdapter;
import biz.drarenor.iwc.bossattraction.v3.operatingperformance.OperatingPerformanceViews;
import biz.drarenor.iwc.bossattraction.widget.DialogFactory;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.util.ErrorMessages;

import java.util.ArrayList;
import java.util.List;

/**
 * Working circle fragment that pages through the {@link PerformanceTab}s.
 */
public class InternalOperatingPerformanceFragment
        extends GroupTabFragment {

    private OperatingPerformanceViews viewHolder;
    private SubjectPagerAdapter pagerAdapter;
    private GroupPresenter loader;
    private android.support.v7.app.AlertDialog detailDialog;
    private android.support.v7.app.AlertDialog retryDialog;

    /**
     * The argument is the name of a PerformanceTab; for example, "RatioAnalysis" opens the second
     * page. getDefaultPage parses it with valueOf, so a name that is not a constant throws
     * IllegalArgumentException.
     */
    public static InternalOperatingPerformanceFragment newInstance(String defaultPageName) {
        Bundle args = new Bundle();
        args.putString("DEFAULT_PAGE_NAME_KEY", defaultPageName);
        InternalOperatingPerformanceFragment fragment = new InternalOperatingPerformanceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private PerformanceTab getDefaultPage() {
        // A missing or null argument falls back to FinancialData, so newInstance(null) opens the
        // first page.
        return PerformanceTab.valueOf(getArguments().getString("DEFAULT_PAGE_NAME_KEY", PerformanceTab.FinancialData
            .name()));
    }

    @Override
    public Object getTab() {
        return getCategory();
    }

    @Override
    public TabId getTabId() {
        return TabId.WorkingCircle;
    }

    public InternalOperationTabType getCategory() {
        return InternalOperationTabType.OperatingPerformance;
    }

    @Override
    public String getClassName() {
        return "InternalOperationRootTag";
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initComponents();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so registration follows the view's
        // lifetime. loader already exists because onCreate builds it.
        loader.register();
        contentView = inflater.inflate(R.layout.operating_performance_fragment, container, false);
        viewHolder = new OperatingPerformanceViews(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
        // Must follow setupViews, because selectDefaultPage looks the tab up in the subjects that
        // setupPager gives the adapter.
        selectDefaultPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        showLoadingView(viewHolder.loadingLayout);
        // Runs on every resume, so returning to this screen reloads the group info. It passes
        // false here, and true in the retry and password paths.
        loader.requestGroupInfo(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loader.unregister();
    }

    private void initComponents() {
        pagerAdapter = new SubjectPagerAdapter(getChildFragmentManager(), true);
        loader = new GroupPresenter(loadListener);
    }

    private void setupViews() {
        setupTabLayout();
        setupPager();
        setupPasswordButton();
    }

    private void setupTabLayout() {
        viewHolder.tabLayout.setupWithViewPager(viewHolder.viewPager);
    }

    private void setupPager() {
        pagerAdapter.setSubjects(getTabs());
        viewHolder.viewPager.setAdapter(pagerAdapter);
        viewHolder.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions follow getTabs order, 0 for FinancialData and 1 for RatioAnalysis; any
                // other position is not tracked.
                switch (position) {
                    case 0:
                        AppManager.getAnalyticsModule().getPageModule().trackScreen("Financial Performances - Items");
                        break;
                    case 1:
                        AppManager.getAnalyticsModule().getPageModule().trackScreen("Financial Performances - Indexes");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private List<PerformanceTab> getTabs() {
        List<PerformanceTab> tabs = new ArrayList<>();
        tabs.add(PerformanceTab.FinancialData);
        tabs.add(PerformanceTab.RatioAnalysis);
        return tabs;
    }

    private void selectDefaultPage() {
        // indexOf gives -1 only if the default tab is missing from getTabs, and then the first
        // page is used. Index 0 is tracked directly here; any other index is tracked by
        // onPageSelected when setCurrentItem moves to it.
        int index = pagerAdapter.getSubjects().indexOf(getDefaultPage());
        if (index < 0) {
            index = 0;
        }
        if (index == 0) {
            AppManager.getAnalyticsModule().getPageModule().trackScreen("Financial Performances - Items");
        }
        viewHolder.viewPager.setCurrentItem(index);
    }

    private void showPerformancePage() {
        viewHolder.performancePage.rootLayout.setVisibility(View.VISIBLE);
    }

    private void hidePerformancePage() {
        viewHolder.performancePage.rootLayout.setVisibility(View.GONE);
    }

    private void setupPasswordButton() {
        viewHolder.performancePage.unlockTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPasswordDialog();
            }
        });
    }

    private void showPasswordDialog() {
        // The dialog is built once and reused, and the isShowing check keeps repeated taps from
        // showing it twice.
        if (detailDialog == null) {
            detailDialog = new PasswordDialog(activity, detailListener);
        }

        if (!detailDialog.isShowing()) {
            detailDialog.show();
        }
    }

    private void showSecureKeyInvalidDialog() {
        if (retryDialog == null) {
            // Built once with a null listener and reused. show() is unguarded here, so
            // onGroupSelected checks isShowing before calling.
            retryDialog = DialogFactory.createSecureKeyInvalidDialog(activity, null);
        }

        retryDialog.show();
    }

    /**
     * Field initializers run during construction, before onCreate, so loadListener is already set
     * when initComponents passes it to GroupPresenter.
     */
    private GroupPresenter.GroupPresenterView loadListener = new GroupPresenter.GroupPresenterView() {
        // Shows the performance page with its unlock button and hides the empty and loading views.
        @Override
        public void showLoading() {
            showPerformancePage();
            hideEmptyView(viewHolder.emptyLayout);
            hideLoadingView(viewHolder.loadingLayout);
        }

        @Override
        public void hideLoading() {
            hidePerformancePage();
            hideEmptyView(viewHolder.emptyLayout);
            hideLoadingView(viewHolder.loadingLayout);
        }

        @Override
        public void onGroupSelected() {
            // Shows the secure-key-invalid dialog unless it is already up, then always continues
            // into the password-required path.
            if (retryDialog == null || !retryDialog
                    .isShowing()) {
                showSecureKeyInvalidDialog();
            }

            onPasswordRequired();
        }

        @Override
        public void onPasswordRequired() {
            showPerformancePage();
            hideEmptyView(viewHolder.emptyLayout);
            showLoadingView(viewHolder.loadingLayout);
            // Requests group info with true, and the loading view stays shown until a later
            // callback hides it.
            loader.requestGroupInfo(true);
        }

        @Override
        public void onFinanceUnlocked() {
            // Same visibility result as hideLoading: the performance page, empty view and loading
            // view are all hidden.
            hidePerformancePage();
            hideEmptyView(viewHolder.emptyLayout);
            hideLoadingView(viewHolder.loadingLayout);
        }

        @Override
        public void showError(RestErrorType error) {
            // Retry on this error state calls refreshGroup with the current group's uuid, unlike
            // the empty state, which requests group info again.
            showEmptyState2(viewHolder.emptyLayout, ErrorMessages.getErrorMessage(activity, error),
                    activity.getString(R.string.retry), retryListener);
            hideLoadingView(viewHolder.loadingLayout);
        }

        @Override
        public void showEmpty(RestErrorType error) {
            // The message is the working-circle failure string, a colon, then the error's text,
            // and its button runs refreshListener.
            showEmptyState2(viewHolder.emptyLayout,
                    activity.getString(R.string.working_circle_info_fail) + ":" +
                    ErrorMessages.getErrorMessage(activity, error),
                    activity.getString(R.string.refresh), refreshListener);
            hideLoadingView(viewHolder.loadingLayout);
        }

        private RetryListener refreshListener = new RetryListener() {
            @Override
            public void onRetry() {
                showLoadingView(viewHolder.loadingLayout);
                loader.requestGroupInfo(true);
            }
        };

        private RetryListener retryListener = new RetryListener() {
            @Override
            public void onRetry() {
                showLoadingView(viewHolder.loadingLayout);
                loader.refreshGroup(getGroup().getGroupUuid());
            }
        };
    };

    /**
     * Like loadListener, this is set during construction. Each entered password is sent with the
     * current group's uuid to selectGroup, after the loading view is shown.
     */
    private PasswordDialog.PasswordListener detailListener = new PasswordDialog.PasswordListener() {
        @Override
        public void onPasswordEntered(String inputPassword) {
            showLoadingView(viewHolder.loadingLayout);
            loader.selectGroup(getGroup().getGroupUuid(), inputPassword);
        }
    };

    @Override
    protected boolean showsGroupMenu() {
        return true;
    }
}
