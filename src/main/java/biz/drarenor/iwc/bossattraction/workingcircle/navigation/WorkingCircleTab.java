/*
 * Drives the working-circle bottom navigation bar and a lazily built popup holding two of its
 * sections. Taps on bar items and on popup items both reach onClick, which maps the tagged
 * InternalOperationTabType to a fragment, highlights the matching bar item, posts a
 * StartFragmentAction on the shared holder and closes the popup. The "more" button opens the popup
 * above itself. Closing the popup starts a 500 ms cooldown during which it cannot reopen, and
 * opening and closing are both announced with TabPopupWindowShowingEvent. Between onShow and
 * onHide, a listener handles events that toggle the monitor item or ask for the popup to close.
 */
package biz.drarenor.iwc.bossattraction.workingcircle.navigation;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.common.action.StartFragmentAction;
import biz.drarenor.iwc.bossattraction.tabs.Tab;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.basefragment.GroupTabFragment;
import biz.drarenor.iwc.bossattraction.v3.collaboration.CollaborationFragment;
import biz.drarenor.iwc.bossattraction.v3.compare_to.CompareFragment;
import biz.drarenor.iwc.bossattraction.v3.duties.event.BossEventType;
import biz.drarenor.iwc.bossattraction.v3.duties.event.NavigationMonitorVisibleEvent;
import biz.drarenor.iwc.bossattraction.v3.duties.state.MonitorFragment;
import biz.drarenor.iwc.bossattraction.v3.financewarning.FinancialWarningListFragment;
import biz.drarenor.iwc.bossattraction.v3.event.GroupEventType;
import biz.drarenor.iwc.bossattraction.v3.event.TabPopupWindowShowingEvent;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.InternalOperationFragment;
import biz.drarenor.iwc.bossattraction.v3.performance.InternalOperatingPerformanceFragment;
import biz.drarenor.iwc.bossattraction.v3.performance.PerformanceTab;
import biz.drarenor.iwc.core.util.ViewUtils;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkingCircleTab implements View.OnClickListener, Tab<InternalOperationTabType> {
    private InternalOperationViews navigationViews;
    /**
     * popupViews and popupWindow stay null until the first showPopup calls createPopup. Code that
     * touches them must check popupWindow first, as dismissPopup does.
     */
    private WorkingCircleViews popupViews;
    private PopupWindow popupWindow;

    private View parentView;
    private LayoutInflater layoutInflater;
    /**
     * Restarted on every popup dismissal. When its 500 ms run out it sets canShowPopup back to
     * true.
     */
    private CountDownTimer popupCooldownTimer;

    /***
     * canShowPopup 防止快速重複點 "更多" 按鈕開關 PopupWindow
     */
    private boolean canShowPopup = true;


    /**
     * Shared by the tap path and select(). It is null until the first tap or select, so any first
     * choice is accepted.
     */
    private InternalOperationTabType selectedTab;


    /**
     * parentView is kept because showPopup builds the overlay on it and casts its context to
     * Activity.
     */
    public WorkingCircleTab(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        this.layoutInflater = layoutInflater;
        this.parentView = viewGroup;
        View navigationView = layoutInflater.inflate(R.layout.working_circle_bottome_navigation, viewGroup, false);
        navigationViews = new InternalOperationViews(navigationView);

        navigationViews.internalOperationLayout.setOnClickListener(this);
        navigationViews.internalOperationLayout.setTag(InternalOperationTabType.InternalOperation);
        navigationViews.compareToLayout.setOnClickListener(this);
        navigationViews.compareToLayout.setTag(InternalOperationTabType.CompareTo);
        navigationViews.collaborationLayout.setOnClickListener(this);
        navigationViews.collaborationLayout.setTag(InternalOperationTabType.Collaboration);
        navigationViews.financialWarningLayout.setOnClickListener(this);
        navigationViews.financialWarningLayout.setTag(InternalOperationTabType.FinancialWarning);
        navigationViews.operatingPerformanceLayout.setOnClickListener(this);
        navigationViews.operatingPerformanceLayout.setTag(InternalOperationTabType.OperatingPerformance);
        navigationViews.operatingMonitorLayout.setOnClickListener(this);
        navigationViews.operatingMonitorLayout.setTag(InternalOperationTabType.Monitor);
        // The "more" item has no tag and its own listener, so it never goes through onClick or
        // changes selectedTab.
        navigationViews.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canShowPopup) {
                    showPopup();
                }
            }
        });

        // Runs 500 ms in total with a 100 ms tick, and only onFinish does any work.
        popupCooldownTimer = new CountDownTimer(500L, 100L) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Locks on the tab itself, the same monitor the dismiss listener holds when it
                // clears the flag.
                synchronized (WorkingCircleTab.this) {
                    canShowPopup = true;
                }
            }
        };
    }

    private void showPopup() {
        if (popupWindow == null) {
            createPopup();
        }

        // Popup items are not in allLayouts, so their highlight is set here from selectedTab each
        // time the popup opens. For example, with Collaboration selected only collaborationLayout
        // shows as selected, and with any bar-only section neither does.
        if (InternalOperationTabType.FinancialWarning == selectedTab) {
            popupViews.financialWarningLayout.setSelected(true);
            popupViews.collaborationLayout.setSelected(false);
        } else if (InternalOperationTabType.Collaboration == selectedTab) {
            popupViews.financialWarningLayout.setSelected(false);
            popupViews.collaborationLayout.setSelected(true);
        } else {
            popupViews.financialWarningLayout.setSelected(false);
            popupViews.collaborationLayout.setSelected(false);
        }

        // The parent view's context must be an Activity, or this cast throws ClassCastException.
        ViewUtils.setupPopupOverlay(parentView, (Activity) parentView.getContext());

        // The popup content is measured first because its measured width and height feed the
        // offsets below.
        ViewUtils.measure(popupViews.rootView);

        // Aligns the popup's right edge with the "more" button's right edge. With a 300 px wide
        // popup and a 100 px button, xOffset is -200.
        int xOffset = -(popupViews.rootView.getMeasuredWidth() - navigationViews.moreLayout.getMeasuredWidth());
        // showAsDropDown places the popup under its anchor. Moving it up by the button's height
        // plus the popup's height puts the popup's bottom on the button's top, so a 120 px button
        // and a 400 px popup give -520.
        int yOffset = -(navigationViews.moreLayout.getMeasuredHeight() + popupViews.rootView.getMeasuredHeight());

        popupWindow.showAsDropDown(navigationViews.moreLayout, xOffset, yOffset);

        postPopupState(true);
    }

    private void createPopup() {
        // Inflated without a parent, so no layout params from a root apply. The popup's
        // WRAP_CONTENT sizes are set on the window below instead.
        View view = layoutInflater.inflate(R.layout.working_circle_bottom_navigation_popup_window_layout, null);
        popupViews = new WorkingCircleViews(view);

        // Popup items reuse the bar's tags and onClick. Choosing one runs the same path as a bar
        // tap and highlights the bar item with the same tag.
        popupViews.financialWarningLayout.setTag(InternalOperationTabType.FinancialWarning);
        popupViews.financialWarningLayout.setOnClickListener(this);
        popupViews.collaborationLayout.setTag(InternalOperationTabType.Collaboration);
        popupViews.collaborationLayout.setOnClickListener(this);

        popupWindow = new PopupWindow(view.getContext());
        popupWindow.setContentView(view);
        popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A tap outside closes the popup, which fires the dismiss listener below.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Blocks reopening until the timer ends. Calling cancel and then start restarts
                // the full 500 ms even if an earlier run was still going, so a tap that closes the
                // popup cannot at once reopen it through the "more" button.
                synchronized (WorkingCircleTab.this) {
                    canShowPopup = false;
                }
                popupCooldownTimer.cancel();
                popupCooldownTimer.start();

                postPopupState(false);
            }
        });
    }

    @Override
    public TabId getTabId() {
        return TabId.WorkingCircle;
    }

    @Override
    public View getView() {
        return navigationViews.rootView;
    }

    @Override
    public String getTag() {
        return "InternalOperationRootTag";
    }

    /**
     * Only moves selectedTab and the bar highlight; no fragment is posted and the popup is left as
     * it is. Each call that changes the type still bumps the settings counter inside
     * updateSelection.
     */
    @Override
    public void select(InternalOperationTabType tabType) {
        if (selectedTab == tabType) {
            return;
        }
        selectedTab = tabType;
        switch (selectedTab) {
            case InternalOperation:
                updateSelection(navigationViews.allLayouts, navigationViews.internalOperationLayout);
                break;
            case CompareTo:
                updateSelection(navigationViews.allLayouts, navigationViews.compareToLayout);
                break;
            case FinancialWarning:
                updateSelection(navigationViews.allLayouts, navigationViews.financialWarningLayout);
                break;
            case Collaboration:
                updateSelection(navigationViews.allLayouts, navigationViews.collaborationLayout);
                break;
            case OperatingPerformance:
                updateSelection(navigationViews.allLayouts, navigationViews.operatingPerformanceLayout);
                break;
            case Monitor:
                updateSelection(navigationViews.allLayouts, navigationViews.operatingMonitorLayout);
                break;
        }
    }

    @Override
    public Class getTabClass() {
        return InternalOperationTabType.class;
    }

    /**
     * The listener is attached only between onShow and onHide. Monitor-visibility and close-popup
     * events sent while the tab is hidden are not handled by it.
     */
    @Override
    public void onShow() {
        registerEventBus();
    }

    @Override
    public void onHide() {
        unregisterEventBus();
    }


    /**
     * The isRegistered check keeps two onShow calls in a row from registering the same listener
     * twice.
     */
    private void registerEventBus() {
        if (!HolderRegistry.getSharedHolder().isRegistered(eventListener)) {
            HolderRegistry.getSharedHolder().register(eventListener);
        }
    }

    private void unregisterEventBus() {
        HolderRegistry.getSharedHolder().unregister(eventListener);
    }

    /**
     * When the monitor is visible, the monitor and "more" items take the bar places of financial
     * warning and collaboration, which stay reachable through the popup. When it is not, those two
     * return and both monitor and "more" are hidden.
     */
    private void updateMonitorVisibility(NavigationMonitorVisibleEvent event) {
        if (event.getVisible()) {
            navigationViews.financialWarningLayout.setVisibility(View.GONE);
            navigationViews.operatingMonitorLayout.setVisibility(View.VISIBLE);
            navigationViews.collaborationLayout.setVisibility(View.GONE);
            navigationViews.moreLayout.setVisibility(View.VISIBLE);
        } else {
            navigationViews.financialWarningLayout.setVisibility(View.VISIBLE);
            navigationViews.operatingMonitorLayout.setVisibility(View.GONE);
            navigationViews.collaborationLayout.setVisibility(View.VISIBLE);
            navigationViews.moreLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Tags are enum constants, so == compares identity correctly. When a popup item is tapped, its
     * tag matches the bar item of the same type; for example, the popup's collaboration item
     * highlights navigationViews.collaborationLayout. The settings counter is bumped once per
     * call, whichever path made it.
     */
    private void updateSelection(View[] allTabs, View clickTab) {
        for (View tab : allTabs) {
            if (tab.getTag() == clickTab.getTag()) {
                tab.setSelected(true);
            } else {
                tab.setSelected(false);
            }
        }

        AppManager.getSettingsModule().incrementWorkingCircleTabSelect();
    }

    @Override
    public void onClick(View v) {
        // A repeated tap on the current section does nothing except close the popup if it is open.
        InternalOperationTabType tabType = (InternalOperationTabType) v.getTag();
        if (selectedTab == tabType) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            return;
        }

        selectedTab = tabType;
        GroupTabFragment fragment = null;
        switch (selectedTab) {
            // InternalOperation and Collaboration come from registerEvents() and the rest from
            // newInstance(). OperatingPerformance always opens on FinancialData by passing that
            // enum name.
            case InternalOperation:
                fragment = InternalOperationFragment.registerEvents();
                break;
            case CompareTo:
                fragment = CompareFragment.newInstance();
                break;
            case FinancialWarning:
                fragment = FinancialWarningListFragment.newInstance();
                break;
            case Collaboration:
                fragment = CollaborationFragment.registerEvents();
                break;
            case OperatingPerformance:
                fragment = InternalOperatingPerformanceFragment.newInstance(PerformanceTab.FinancialData.name());
                break;
            case Monitor:
                fragment = MonitorFragment.newInstance();
                break;
        }
        updateSelection(navigationViews.allLayouts, v);
        if (fragment != null) {
            showFragment(fragment);
        }

        // Closing here also starts the cooldown and posts the popup-closed event through the
        // dismiss listener. If the popup is not showing, nothing happens.
        dismissPopup();
    }

    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void showFragment(Fragment fragment) {
        HolderRegistry.getSharedHolder().post(new StartFragmentAction(fragment));
    }

    /**
     * Tells other parts of the app about the popup's state: true right after showing it and false
     * from the dismiss listener.
     */
    private void postPopupState(boolean isShowing) {
        HolderRegistry.getSharedHolder().post(new TabPopupWindowShowingEvent(isShowing));
    }

    /**
     * Dispatched on the main thread as its Subscribe annotation asks, and events are told apart by
     * the identity of getValue(). An event carrying ChangeNavigationMonitorVisible must be a
     * NavigationMonitorVisibleEvent, or the cast throws.
     */
    private MainEventListener<ValueHolder> eventListener = new MainEventListener<ValueHolder>() {
        @Override
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventReceived(ValueHolder event) {
            Object value = event.getValue();
            if (value == BossEventType.ChangeNavigationMonitorVisible) {
                updateMonitorVisibility((NavigationMonitorVisibleEvent) event);
            } else if (value == GroupEventType.CloseTabPopupWindow) {
                dismissPopup();
            }
        }
    };
}
