/*
 * HomeActivity runs the main screen. It owns a single fragment container with its back stack, a
 * bottom navigation area that follows the top fragment, and four overlay tips: welcome guide,
 * upgrade version, create working circle and invite member. Control arrives through lifecycle
 * callbacks, incoming intents, activity results, and holder events that the inner subscriber
 * dispatches by action type. Fragment changes go through showFragmentWithTag or a back-stack pop;
 * when the new top fragment is a TabHost, the bottom navigation is then synced with it. A timer
 * periodically re-requests default-group permissions. onCreate shows at most one of the welcome
 * guide, the operating guide page or the upgrade tip, in that priority.
 */
package biz.drarenor.iwc.bossattraction.basefragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.BaseFragment;
import biz.drarenor.iwc.bossattraction.NetworkMonitorActivity;
import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.ContentType;
import biz.drarenor.iwc.bossattraction.appmanager.RequestServiceFirstException;
import biz.drarenor.iwc.bossattraction.appmanager.permission.PermissionCallback;
import biz.drarenor.iwc.bossattraction.appmanager.request.notification.NotificationListRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.notification.UpdateNotificationReadRequest;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.common.action.ActionType;
import biz.drarenor.iwc.bossattraction.common.action.OnActivityResultAction;
import biz.drarenor.iwc.bossattraction.common.action.PopAssignFragmentAction;
import biz.drarenor.iwc.bossattraction.common.action.PopBackStackFragmentAction;
import biz.drarenor.iwc.bossattraction.common.action.ShowUpgradeTipAction;
import biz.drarenor.iwc.bossattraction.common.action.StartFragmentAction;
import biz.drarenor.iwc.bossattraction.common.holder.UpgradeTipHolder;
import biz.drarenor.iwc.bossattraction.controller.wishingwell.FeedbackViewHolder;
import biz.drarenor.iwc.bossattraction.controller.group.CreateGroupFragment;
import biz.drarenor.iwc.bossattraction.controller.group.EditGroupMemberFragment;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.UserSettings;
import biz.drarenor.iwc.bossattraction.navigation.PageRouter;
import biz.drarenor.iwc.bossattraction.resources.SessionManager;
import biz.drarenor.iwc.bossattraction.settings.GuideUtil;
import biz.drarenor.iwc.bossattraction.tabs.Tab;
import biz.drarenor.iwc.bossattraction.tabs.TabFactory;
import biz.drarenor.iwc.bossattraction.tabs.TabHost;
import biz.drarenor.iwc.bossattraction.v3.event.GroupEventType;
import biz.drarenor.iwc.bossattraction.v3.event.TabPopupWindowShowingEvent;
import biz.drarenor.iwc.bossattraction.v3.guide.GuideActivity;
import biz.drarenor.iwc.bossattraction.v3.guide.action.GuideEventType;
import biz.drarenor.iwc.bossattraction.v3.guide.action.GuideNextEvent;
import biz.drarenor.iwc.bossattraction.v3.guide.holder.CreateWorkingCircleViewHolder;
import biz.drarenor.iwc.bossattraction.v3.guide.holder.GuideHelper;
import biz.drarenor.iwc.bossattraction.v3.guide.holder.InviteMemberTipViewHolder;
import biz.drarenor.iwc.bossattraction.v3.guide.holder.WelcomeViewHolder;
import biz.drarenor.iwc.bossattraction.v3.guide.intro.OperatingGuideFragment;
import biz.drarenor.iwc.bossattraction.v3.guide.tip.invite.InviteMemberTip;
import biz.drarenor.iwc.bossattraction.v3.home.HomeFragment;
import biz.drarenor.iwc.bossattraction.v3.orderlist.OrderListFragment;
import biz.drarenor.iwc.bossattraction.v3.purchase.EditionType;
import biz.drarenor.iwc.bossattraction.widget.textlimit.LengthLimitWatcher;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.core.util.ViewUtils;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends NetworkMonitorActivity {
    /**
     * Fixed group id. When it is found among the session's users, the welcome title margin
     * changes. It is also skipped when groups are scanned for the upgrade tip.
     */
    private static final String DEFAULT_GROUP_ID = "52468F44-2994-4065-A370-70C4C7578BF8";
    /**
     * Key in the profile's show-guide map. A missing entry means first launch, false means the
     * welcome guide is still to be shown, and true means it is done or was skipped.
     */
    private static final String GUIDE_KEY = "IsIndexShowGuideByApp";
    /**
     * Written as true together with GUIDE_KEY, and only on the first launch, when the app key is
     * still missing.
     */
    private static final String GUIDE_KEY_WEB = "IsIndexShowGuideByWeb";
    private static final int MILLIS_PER_SECOND = 1000;
    // Permissions are reloaded every 40 minutes
    private static final int REFRESH_PERIOD = MILLIS_PER_SECOND * 60 * 40;
    /**
     * Codes for setUpgradeVersionTipState. The event path can pass any int from getMessageRes; an
     * unlisted value leaves the texts as they were but still makes the tip visible.
     */
    private static final int UPGRADE_VERSION = 0;
    private static final int UPGRADE_DAILY_GROUP = 1;
    private static final int SHOW_BOSS = 2;
    protected FrameLayout bottomNavigationContainer;
    private WelcomeViewHolder welcomeGuideTip;
    private UpgradeTipHolder upgradeVersionTip;
    private CreateWorkingCircleViewHolder createWorkingCircleTip;
    private InviteMemberTipViewHolder inviteMemberTip;
    private TabFactory bottomNavigationManager;
    private Tab currentBottomNavigation;
    /**
     * Created with each activity instance and cancelled in onDestroy. Its task runs on the Timer's
     * own background thread, not the main thread.
     */
    private Timer refreshTimer = new Timer();

    /**
     * Registered on the shared holder only between onStart and onStop. ThreadMode.MAIN delivers on
     * the main thread, so the branches can touch views. Each branch compares getValue() by
     * identity with a constant, then casts the holder to the matching subclass. A poster must
     * therefore pair each action value with the right holder class.
     */
    private MainEventListener<ValueHolder> eventSubscriber = new MainEventListener<ValueHolder>() {
        @Override
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventReceived(final ValueHolder valueHolder) {
            Object actionType = valueHolder.getValue();

            if (actionType == ActionType.StartFragment) {
                handleStartFragment((StartFragmentAction) valueHolder);
            } else if (actionType == ActionType.PopBackStackFragment) {
                handlePopBackStackFragment((PopBackStackFragmentAction) valueHolder);
            } else if (actionType == ActionType.PopAssignFragment) {
                handlePopAssignFragment((PopAssignFragmentAction) valueHolder);
            } else if (actionType == GuideEventType.AppGuideSkip) {
                skipGuide();
            } else if (actionType == GuideEventType.AppGuideNext) {
                handleGuideNext((GuideNextEvent) valueHolder);
            } else if (actionType == GuideEventType.CloseWorkingCircleGuide) {
                closeWorkingCircleGuide();
            } else if (actionType == ActionType.ShowUpgradeTip) {
                handleShowUpgradeTip((ShowUpgradeTipAction) valueHolder);
            } else if (actionType == ActionType.ShowCreateWorkingCircleTip) {
                showCreateWorkingCircleTip();
            } else if (actionType == ActionType.ShowInviteMemberTip) {
                showInviteMemberTip();
            } else if (actionType == GuideEventType.ShowGuideWorkingCircle) {
                showWorkingCircleGuide();
            } else if (actionType == GroupEventType.NotifyIsTabPopupWindowShowing
                    && !((TabPopupWindowShowingEvent) valueHolder).getVisible()) {
                // Only a notification that the tab popup is now hidden clears the overlay; a
                // visible one does nothing here.
                ViewUtils.clearOverlay(HomeActivity.this);
            }
        }
    };
    /**
     * Most recent guide built by showGuide, or null before the first guide step. The skip, next
     * and close handlers call a() on it only when it is non-null.
     */
    private com.blog.www.guideview.d guideView;
    /**
     * Shared by the three invite-tip texts and told apart by view id. Each choice hides the tip.
     * "Not now" records the showing, and "never show again" disables the tip.
     */
    private View.OnClickListener inviteMemberTipListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == inviteMemberTip.inviteMemberText.getId()) {
                // The session's current user entity provides the group uuid, name and creator for
                // the member editor.
                GroupEntity group = SessionManager.getInstance().getCurrentUser();

                showFragment(EditGroupMemberFragment.newInstance(group.getGroupUuid(), group.getGroupName(), group.getCreateUser()));
                inviteMemberTip.rootLayout.setVisibility(View.GONE);
            } else if (id == inviteMemberTip.notNowText.getId()) {
                inviteMemberTip.rootLayout.setVisibility(View.GONE);
                InviteMemberTip.INSTANCE.recordTipShown();
            } else if (id == inviteMemberTip.neverShowAgainText.getId()) {
                inviteMemberTip.rootLayout.setVisibility(View.GONE);
                InviteMemberTip.INSTANCE.disableTip();
            }
        }
    };
    /**
     * Create now hides the tip and opens the name dialog; close only hides it.
     */
    private View.OnClickListener createWorkingCircleTipListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == createWorkingCircleTip.createNowText.getId()) {
                createWorkingCircleTip.rootLayout.setVisibility(View.GONE);
                showInputWorkingCircleNameDialog();
            } else if (id == createWorkingCircleTip.closeText.getId()) {
                createWorkingCircleTip.rootLayout.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Calling service uses the phone intent when GuideUtil reports phone service available, and
     * falls back to the feedback fragment otherwise. Either way the tip is then hidden.
     */
    private View.OnClickListener upgradeVersionTipListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.upgradeVersionTip_callServiceTextView) {
                if (GuideUtil.isPhoneServiceAvailable(HomeActivity.this)) {
                    startActivity(GuideUtil.getServicePhoneIntent(HomeActivity.this));
                } else {
                    showFragment(FeedbackViewHolder.newInstance());
                }
                upgradeVersionTip.rootView.setVisibility(View.GONE);
            } else if (id == R.id.upgradeVersionTip_closeTextView) {
                upgradeVersionTip.rootView.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Passes a null callback, so the outcome of the periodic permission request is not observed
     * here.
     */
    private TimerTask refreshTask = new TimerTask() {
        @Override
        public void run() {
            AppManager.getDefaultGroupPermission().requestPermissions((PermissionCallback) null);
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntentExtras(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);

        initViews();
        initBottomNavigation();
        startRefreshTimer();
        setRootTag();
        showInitialTip();
        handleIntentExtras(this.getIntent());
    }

    @Override
    protected void onStart() {
        // Registered before super.onStart so events posted during start-up can already reach this
        // activity. registerEventBus checks isRegistered first, so repeated starts add no second
        // registration.
        registerEventBus();
        super.onStart();
        startSession();
        AppManager.getPasswordModule().clearIfExpired();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUserData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        postPauseEvent();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopSession();
        AppManager.getPasswordModule().persist();
        unregisterEventBus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopRefreshTimer();
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onBackPressed()) {
            return;
        }
        if (fragmentManager.getBackStackEntryCount() > 1) {
            fragmentManager.popBackStack();
            fragmentManager.executePendingTransactions();
            Fragment newFragment = getCurrentFragment();
            if (newFragment instanceof TabHost) {
                TabHost tabHost = (TabHost) newFragment;
                updateBottomNavigation(tabHost);
                updateBottomNavigationContent(tabHost);
            }
        } else {
            this.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 1000) {
            HolderRegistry.getSharedHolder().post(new OnActivityResultAction(requestCode, resultCode, data));
        } else {
            handleRequestResult(resultCode, data);
        }
    }

    /**
     * Result 1000 shows the error text from the data extras. Result 1001 shows a success dialog,
     * then pops one entry and pushes OrderListFragment. Other result codes do nothing.
     */
    private void handleRequestResult(int resultCode, Intent data) {
        if (resultCode == 1000) {
            showErrorDialog(data);
        } else if (resultCode == 1001) {
            try {
                // If the user has no group named after the account, the user info version is reset
                // to "0". Closing the dialog then opens GuideActivity and finishes this one.
                if (!AppManager.getUserProfileModule().hasGroupNamed(AppManager.getUserProfileModule().loadUserInfo().getAccount())) {
                    AppManager.getUserProfileModule().saveUserInfoVersion("0");
                    showDialog(getString(R.string.success), getString(R.string.deal_success_tip), getString(R.string.create_group),
                            null)
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    Intent intent = new Intent(HomeActivity.this, GuideActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                } else {
                    showDialog(getString(R.string.success), getString(R.string.deal_success_tip),
                            getString(R.string.start_to_use), null);
                }
            } catch (RequestServiceFirstException e) {
                showDialog(getString(R.string.success), getString(R.string.deal_success_tip),
                        getString(R.string.start_to_use), null);
            }
            // The pop runs right away, before any dialog is closed, so the order list replaces the
            // current top entry instead of stacking above it.
            onBackPressed();
            showFragment(OrderListFragment.newInstance());
        }
    }

    private void showErrorDialog(Intent data) {
        // Shown with an empty title; the message comes from the OUTPUT_STRING_ERROR_MESSAGE extra.
        showDialog("", data.getStringExtra("OUTPUT_STRING_ERROR_MESSAGE"), getString(R.string.i_know), null);
    }

    private void registerEventBus() {
        if (!HolderRegistry.getSharedHolder().isRegistered(eventSubscriber)) {
            HolderRegistry.getSharedHolder().register(eventSubscriber);
        }
    }

    private void unregisterEventBus() {
        HolderRegistry.getSharedHolder().unregister(eventSubscriber);
    }

    private void showWorkingCircleGuide() {
        // Starts the guide sequence at step 4, not at the welcome path's step 1.
        showGuide(4);
    }

    private void showCreateWorkingCircleTip() {
        // The upgrade tip takes precedence. While it is visible, the create tip stays hidden and
        // the working-circle tab selection is not reset.
        if (this.upgradeVersionTip.rootView.getVisibility() == View.VISIBLE) {
            return;
        }
        createWorkingCircleTip.rootLayout.setVisibility(View.VISIBLE);
        AppManager.getSettingsModule().resetWorkingCircleTabSelect();
    }

    private void showInviteMemberTip() {
        this.inviteMemberTip.rootLayout.setVisibility(View.VISIBLE);
    }

    private void handleShowUpgradeTip(ShowUpgradeTipAction action) {
        setUpgradeVersionTipState(action.getMessageRes());
    }

    private void handleGuideNext(GuideNextEvent guideStepEvent) {
        if (guideView != null) {
            // Calls a() on the existing guide before a new one is built. For example, an event
            // with step 1 builds step 2 and tracks "Guide-03".
            guideView.a();
        }
        showGuide(guideStepEvent.getStep() + 1);
    }

    private void skipGuide() {
        if (guideView != null) {
            guideView.a();
        }
        hideWelcomeGuide();
        // getGuideSettings falls back to a default profile. Storing true under GUIDE_KEY makes
        // showWelcomeGuideIfNeeded hide the welcome on later launches.
        UserSettings settings = getGuideSettings();
        settings.getShowGuideMap().put(GUIDE_KEY, true);
        AppManager.getUserProfileModule().updateProfileField(ContentType.ShowGuideMap, settings);
    }

    private void closeWorkingCircleGuide() {
        if (guideView != null) {
            guideView.a();
        }
        // Clears the setting flag so the working-circle guide is not checked again.
        AppManager.getSettingsModule().setCheckShowGuideWorkingCircle(false);
    }

    private void handlePopAssignFragment(PopAssignFragmentAction action) {
        // Events aimed at another activity are ignored.
        if (action.getActivity() != this) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A cancelable pop is inclusive and also removes the tagged entry. Otherwise the stack is
        // popped down to the tagged entry, which stays on top.
        if (action.isCancelable()) {
            fragmentManager.popBackStack(action.getTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            fragmentManager.popBackStack(action.getTag(), 0);
        }

        // Runs the pop now so the new top fragment can be read and the bottom navigation synced to
        // it.
        fragmentManager.executePendingTransactions();
        Fragment newFragment = getCurrentFragment();
        if (newFragment instanceof TabHost) {
            TabHost tabHost = (TabHost) newFragment;
            updateBottomNavigation(tabHost);
            updateBottomNavigationContent(tabHost);
        }
    }

    private void handlePopBackStackFragment(PopBackStackFragmentAction action) {
        if (action.getActivity() != this) {
            return;
        }
        onBackPressed();
    }

    private void handleStartFragment(StartFragmentAction action) {
        // A BaseFragment is tagged with its class name; any other fragment uses the tag carried by
        // the action.
        if (action.getFragment() instanceof BaseFragment) {
            showFragment((BaseFragment) action.getFragment());
        } else {
            this.showFragmentWithTag(action.getTag(), action.getFragment());
        }
    }

    private void initViews() {
        // The container must be found before initBottomNavigation hands it to TabFactory.
        bottomNavigationContainer = (FrameLayout) findViewById(R.id.homeActivity_bottomNavigationContainer);
        initWelcomeGuideTip();
        initUpgradeVersionTip();
        initCreateWorkingCircleTip();
        initInviteMemberTip();
    }

    private void initInviteMemberTip() {
        // The three texts share one listener that tells them apart by view id.
        inviteMemberTip = new InviteMemberTipViewHolder(findViewById(R.id.inviteMemberTip_rootLayout));
        inviteMemberTip.inviteMemberText.setOnClickListener(this.inviteMemberTipListener);
        inviteMemberTip.notNowText.setOnClickListener(this.inviteMemberTipListener);
        inviteMemberTip.neverShowAgainText.setOnClickListener(this.inviteMemberTipListener);
    }

    private void initCreateWorkingCircleTip() {
        createWorkingCircleTip = new CreateWorkingCircleViewHolder(findViewById(R.id.guideCreateWorkingCircle_rootLayout));
        createWorkingCircleTip.closeText.setOnClickListener(this.createWorkingCircleTipListener);
        createWorkingCircleTip.createNowText.setOnClickListener(this.createWorkingCircleTipListener);
    }

    private void showInputWorkingCircleNameDialog() {
        // The positive button starts disabled. It is turned on and off only by the
        // LengthLimitWatcher's validity callbacks. The watcher is attached in onShow because
        // AlertDialog.getButton returns null until the dialog is shown.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.input_working_circle_name_dialog, null);
        final EditText nameEditText = (EditText) dialogView.findViewById(R.id.inputWorkingCircleName_nameEditText);
        final TextView nameLengthTipView = (TextView) dialogView.findViewById(R.id.inputWorkingCircleName_nameLengthTipTextView);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The name is read when confirm is clicked, so it is the text that passed
                        // the length check.
                        showFragment(CreateGroupFragment.newInstanceWithName(nameEditText.getText().toString()));
                    }
                });

        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                final Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                button.setEnabled(false);
                new LengthLimitWatcher(nameEditText, nameLengthTipView, 8, false)
                        .setValidityListener(new LengthLimitWatcher.ValidityListener() {
                            @Override
                            public void onValid() {
                                button.setEnabled(true);
                            }

                            @Override
                            public void onInvalid() {
                                button.setEnabled(false);
                            }
                        });
            }
        });
        dialog.show();
    }

    private void initUpgradeVersionTip() {
        upgradeVersionTip = new UpgradeTipHolder(findViewById(R.id.upgradeVersionTip_rootLayout));
        upgradeVersionTip.callServiceTextView.setOnClickListener(this.upgradeVersionTipListener);
        upgradeVersionTip.closeTextView.setOnClickListener(this.upgradeVersionTipListener);
    }

    private void initWelcomeGuideTip() {
        // Skip marks the guide done through skipGuide; next hides the welcome and starts guide
        // step 1.
        welcomeGuideTip = new WelcomeViewHolder(findViewById(R.id.guideWelcome_rootLayout));

        welcomeGuideTip.nextSkip.skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipGuide();
            }
        });
        welcomeGuideTip.nextSkip.nextText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideWelcomeGuide();
                showGuide(1);
            }
        });
    }

    private void initBottomNavigation() {
        // Tabs are later fetched from this factory by tab id and added to the container.
        bottomNavigationManager = new TabFactory(LayoutInflater.from(this), bottomNavigationContainer);
    }

    private void setRootTag() {
        // "HomeRootTag" becomes the first back-stack entry; onBackPressed finishes the activity
        // when this is the only entry left.
        showFragmentWithTag("HomeRootTag", HomeFragment.newInstance());
    }

    private void refreshUserData() {
        AppManager.getDefaultGroupPermission().requestPermissions((PermissionCallback) null);
        AppManager.getGroupPermissionFor(SessionManager.getInstance().getCurrentUser().getGroupUuid()).requestPermissions((PermissionCallback) null);
    }

    private void startRefreshTimer() {
        // The same task repeats every REFRESH_PERIOD until stopRefreshTimer cancels the timer.
        refreshTimer.schedule(refreshTask, REFRESH_PERIOD, REFRESH_PERIOD);
    }

    private void stopRefreshTimer() {
        refreshTimer.cancel();
    }

    private UserSettings getGuideSettings() {
        // When the profile cannot be loaded, a default profile is returned, so the guide checks
        // always get a show-guide map to read and write.
        try {
            return AppManager.getUserProfileModule().loadUserProfile();
        } catch (RequestServiceFirstException e) {
            return AppManager.getUserProfileModule().createDefaultProfile();
        }
    }

    protected void trackScreen(String screen) {
        AppManager.getAnalyticsModule().getPageModule().trackScreen(screen);
    }


    private void showInitialTip() {
        // Each check returns true when it showed something, which stops the rest. Only one
        // start-up prompt appears per creation.
        if (showWelcomeGuideIfNeeded()) {
            return;
        }

        if (showPurchasePageIfNeeded()) {
            return;
        }

        if (showUpgradeVersionTipIfNeeded()) {
            return;
        }
    }


    /**
     * Three states of GUIDE_KEY. Null means first launch: the welcome stays hidden, both keys are
     * saved as true, and false is returned so later checks still run. False shows the welcome and
     * returns true. True hides it and returns false.
     */
    private boolean showWelcomeGuideIfNeeded() {
        UserSettings settings = getGuideSettings();
        Boolean showGuide = (Boolean) settings.getShowGuideMap().get(HomeActivity.GUIDE_KEY);

        if (showGuide == null) {
            welcomeGuideTip.rootLayout.setVisibility(View.GONE);
            settings.getShowGuideMap().put(HomeActivity.GUIDE_KEY, true);
            settings.getShowGuideMap().put(GUIDE_KEY_WEB, true);
            AppManager.getUserProfileModule().updateProfileField(ContentType.ShowGuideMap, settings);
            return false;
        }

        if (!showGuide) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) welcomeGuideTip.titleText.getLayoutParams();
            // The title sits 48 dp from the top when the fixed default group is among the
            // session's users, with its tip text shown; otherwise it sits 82 dp from the top and
            // the tip text is hidden.
            if (SessionManager.getInstance().findUser(DEFAULT_GROUP_ID) != null) {
                layoutParams.topMargin = ViewUtils.dpToPx(this, 48.0F);
                welcomeGuideTip.defaultGroupTipText.setVisibility(View.VISIBLE);
            } else {
                layoutParams.topMargin = ViewUtils.dpToPx(this, 82.0F);
                welcomeGuideTip.defaultGroupTipText.setVisibility(View.GONE);
            }

            welcomeGuideTip.rootLayout.setVisibility(View.VISIBLE);
            trackScreen("Guide-01");
            return true;
        } else {
            welcomeGuideTip.rootLayout.setVisibility(View.GONE);
            return false;
        }
    }


    private void hideWelcomeGuide() {
        welcomeGuideTip.rootLayout.setVisibility(View.GONE);
    }

    private void showGuide(int step) {
        // GuideHelper supplies the layout id, tab flag and guide content for the given step. The
        // result is kept in guideView so later next, skip or close events can reach it.
        com.blog.www.guideview.e builder = new com.blog.www.guideview.e();
        builder.b(GuideHelper.getWrapLayoutId(step))
                .a(false)
                .a(204)
                .d(8)
                .b(false)
                .c(false)
                .c(GuideHelper.getGroupTabFlag(step));

        builder.a(GuideHelper.createGuide(step));
        guideView = builder.a();
        guideView.a(true);
        guideView.a(this);
        // The screen name is one ahead of the step: step 1 tracks "Guide-02" and step 4 tracks
        // "Guide-05".
        trackScreen("Guide-0" + (step + 1));
    }


    /**
     * Runs only when the combined operating guide setting is on. On the first install it just
     * clears the flag and returns false, so the page first appears on a later launch, pushed above
     * the root fragment.
     */
    private boolean showPurchasePageIfNeeded() {
        if (!AppManager.getSettingsModule().isShowCombinedOperatingGuide()) {
            return false;
        }

        // The first-install flag is consumed here; it is not cleared in any other path of this
        // activity.
        if (AppManager.getSettingsModule().isFirstTimeInstall()) {
            AppManager.getSettingsModule().setFirstTimeInstall(false);
            return false;
        }


        showFragment(OperatingGuideFragment.newInstance());
        return true;
    }


    /**
     * Gated by isRefreshDue. A Professional daily edition returns false without recording a time.
     * Otherwise the tip shows only when no non-default group has a Professional license. In that
     * case the show time is recorded and true is returned. A RequestServiceFirstException returns
     * false.
     */
    private boolean showUpgradeVersionTipIfNeeded() {

        if (!isRefreshDue()) {
            return false;
        }

        boolean hasTrialGroup = false;

        try {
            EditionType dailyGroupType = EditionType.fromServiceInfo(AppManager.getUserProfileModule().loadUserInfo());

            if (EditionType.Professional == dailyGroupType) {
                return false;
            }

            // Any professional group other than the default one suppresses the tip
            List<GroupEntity> groups = AppManager.getUserProfileModule().getGroups();
            for (GroupEntity group : groups) {

                // equals is called on the group's uuid, so each group from getGroups must have a
                // non-null uuid.
                if (group.getGroupUuid().equals(DEFAULT_GROUP_ID)) {
                    continue;
                }

                EditionType type = EditionType.fromLicenseInfo(group);
                if (type == EditionType.Professional) {
                    hasTrialGroup = true;
                    break;
                }
            }

            if (!hasTrialGroup) {
                // A Trial daily edition gets the expiry-date text; every other non-Professional
                // edition gets the generic upgrade text.
                if (EditionType.Trial == dailyGroupType) {
                    setUpgradeVersionTipState(UPGRADE_DAILY_GROUP);
                } else {
                    setUpgradeVersionTipState(UPGRADE_VERSION);
                }

                // The show time is written only when the tip is actually shown, which starts the
                // next 24-hour wait.
                AppManager.getSettingsModule().setBuyProfessionalDialogShowTime(new Date().getTime());
            }
        } catch (RequestServiceFirstException e) {
            e.printStackTrace();
            return false;
        }

        return !hasTrialGroup;
    }

    // True when more than one day has passed since the tip was last shown
    private boolean isRefreshDue() {
        // 86,400,000 = 24 * 60 * 60 * 1000. The comparison is strict, so a tip recorded at time T
        // becomes due again from T + 86,400,001 ms.
        return new Date().getTime() > AppManager.getSettingsModule().getBuyProfessionalDialogShowTime() + 86400000L;
    }

    /**
     * Every known code resets the title, tip and call texts before the tip is made visible. An
     * unknown code skips the texts but still shows the tip.
     */
    private void setUpgradeVersionTipState(int type) {
        switch (type) {
            case UPGRADE_VERSION:
                upgradeVersionTip.titleTextView.setText(R.string.upgrade_version_title1);
                upgradeVersionTip.tipTextView.setText(R.string.upgrade_version_tip1);
                upgradeVersionTip.callServiceTextView.setText(R.string.call_service_tip);
                break;
            case UPGRADE_DAILY_GROUP: {
                Calendar calendar = Calendar.getInstance();

                try {
                    // If the user info cannot be loaded, the calendar keeps the current time, so
                    // today's month and day are shown.
                    calendar.setTimeInMillis(AppManager.getUserProfileModule().loadUserInfo().getExpiredDate());
                } catch (RequestServiceFirstException e) {
                    e.printStackTrace();
                }

                // Calendar.MONTH is zero-based, hence the +1. An expiry on 5 March passes "3" and
                // "5".
                upgradeVersionTip.tipTextView.setText(getString(R.string.upgrade_version_tip2,
                        String.valueOf(calendar.get(Calendar.MONTH) + 1), String.valueOf(calendar.get(Calendar.DAY_OF_MONTH))));
                upgradeVersionTip.titleTextView.setText(R.string.upgrade_version_title1);
                upgradeVersionTip.callServiceTextView.setText(R.string.call_service_tip);
                break;
            }
            case SHOW_BOSS:
                upgradeVersionTip.titleTextView.setText(R.string.upgrade_version_title2);
                upgradeVersionTip.tipTextView.setText(R.string.upgrade_version_tip3);
                upgradeVersionTip.callServiceTextView.setText(R.string.call_service_tip);
                break;
            default:
                break;
        }

        upgradeVersionTip.rootView.setVisibility(View.VISIBLE);
    }

    private void handleIntentExtras(Intent intent) {
        // A null intent or missing extras stops here. The defaults "default" and "" keep the
        // equals checks from seeing null.
        if (intent == null || intent.getExtras() == null) {
            return;
        }

        Bundle extras = intent.getExtras();
        String action = extras.getString("KEY_ACTION_NAME", "default");
        if (action.equals("ACTION_OPEN_APP")) {
            handleOpenAppAction(extras);
        } else {
            String actionKey = extras.getString("GUIDE_ACTION_KEY", "");

            if (actionKey.equals("INVITE_GROUP_MEMBER_ACTION")) {
                handleInviteGroupMember(extras);
            }
        }
    }

    private void handleOpenAppAction(Bundle extras) {
        // The analytics event and the read marking run even when no fragment is resolved. A
        // resolved fragment is pushed under its class name.
        BaseFragment fragment = PageRouter.resolveFragment(extras);
        navigateToPage(extras);
        markMessageRead(extras);
        if (fragment != null) {
            showFragmentWithTag(fragment.getClassName(), fragment);
        }
    }

    /**
     * A missing or empty message id posts nothing. Otherwise one read-update request carrying that
     * id is posted on the shared holder.
     */
    public void markMessageRead(Bundle extras) {
        String messageId = extras.getString("KEY_MESSAGE_ID");

        if (StringUtils.isEmpty(messageId)) {
            return;
        }

        UpdateNotificationReadRequest readRequest = new UpdateNotificationReadRequest();
        readRequest.addNotificationId(messageId);
        HolderRegistry.getSharedHolder().post(readRequest);
    }

    private void handleInviteGroupMember(Bundle extras) {
        // The session's current user is switched to the given group before the member editor opens
        // for it, with an empty group name.
        String groupId = extras.getString("GUIDE_GROUP_ID_KEY");
        if (StringUtils.isEmpty(groupId)) {
            return;
        }
        SessionManager.getInstance().switchUser(groupId);
        GroupEntity group = SessionManager.getInstance().getCurrentUser();
        showFragment(EditGroupMemberFragment.newInstance(group.getGroupUuid(),
                "", group.getCreateUser()));
    }

    private void postPauseEvent() {
        HolderRegistry.getSharedHolder().post(new NotificationListRequest(false));
    }

    private void startSession() {
        AppManager.getAnalyticsModule().getAppLaunchModule().onLaunch();
    }

    private void stopSession() {
        AppManager.getAnalyticsModule().getAppLaunchModule().onPause();
    }

    /**
     * Records one notification analytics event chosen by page name; it changes no screen. Unlisted
     * names, including the "default" fallback, record nothing.
     */
    private void navigateToPage(Bundle extras) {
        String pageName = extras.getString("KEY_PAGE_NAME", "default");

        switch (pageName) {
            case "PAGE_GROUP_LIST":
            case "PAGE_GROUP_DETAIL":
            case "PAGE_INTERNAL_OPERATION_HOME":
                AppManager.getAnalyticsModule().getNotificationModule().onGroupClick();
                break;
            case "PAGE_GROUP_PROJECT_LIST":
            case "PAGE_GROUP_PROJECT_DETAIL":
                AppManager.getAnalyticsModule().getNotificationModule().onProjectOpen();
                break;
            case "PAGE_CURRENCY_CONTENT":
                AppManager.getAnalyticsModule().getNotificationModule().onExchangeRateClick();
                break;
            case "PAGE_MATERIAL_CONTENT":
                AppManager.getAnalyticsModule().getNotificationModule().onRawMaterialClick();
                break;
            case "PAGE_NEWS_CONTENT":
                AppManager.getAnalyticsModule().getNotificationModule().onNewsClick();
                break;
            case "PAGE_SIGNED":
            case "PAGE_SHIPMENT":
            case "PAGE_RECEIPT":
            case "PAGE_PRODUCE":
            case "PAGE_STOCK":
            case "PAGE_STORE":
                AppManager.getAnalyticsModule().getNotificationModule().onOperationClick();
                break;
            default:
                break;
        }
    }

    /**
     * The fragment's class name serves as both the fragment tag and the back-stack entry name.
     */
    protected void showFragment(BaseFragment fragment) {
        showFragmentWithTag(fragment.getClassName(), fragment);
    }

    /**
     * Bottom navigation for a TabHost is updated before the transaction runs. When newTag matches
     * the current tab's tag, the latest entry with that tag is found and everything from it up is
     * popped. Example: stack [HomeRootTag, A, B] with tab tag A. A is found at index 1, the
     * fragment tagged HomeRootTag is marked hidden, A and B are popped, and the new A is pushed,
     * giving [HomeRootTag, A]. The root is then marked visible.
     */
    protected void showFragmentWithTag(String newTag, Fragment newFragment) {
        if (newFragment instanceof TabHost) {
            TabHost tabHost = (TabHost) newFragment;
            updateBottomNavigation(tabHost);
            updateBottomNavigationContent(tabHost);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();

        Fragment backToFragment = null;
        if (currentBottomNavigation != null && newTag != null && currentBottomNavigation.getTag().equals(newTag)) {
            // Entry names equal fragment tags because addToBackStack uses the same string as
            // replace.
            for (int i = fragmentManager.getBackStackEntryCount() - 1; i >= 0; i--) {
                if (newTag.equals(fragmentManager.getBackStackEntryAt(i).getName())) {
                    if (i > 0) {
                        backToFragment = fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(i - 1).getName());
                        if (backToFragment != null && backToFragment instanceof BaseFragment) {
                            ((BaseFragment) backToFragment).markHidden();
                        }
                    }
                    break;
                }
            }

            fragmentManager.popBackStack(newTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.homeActivity_fragmentContainer, newFragment, newTag);
        fragmentTransaction.addToBackStack(newTag);
        fragmentTransaction.commit();
        // Runs the commit now, so markVisible and any following getCurrentFragment call see the
        // new fragment.
        fragmentManager.executePendingTransactions();

        if (backToFragment != null && backToFragment instanceof BaseFragment) {
            ((BaseFragment) backToFragment).markVisible();
        }
    }

    private Fragment getCurrentFragment() {
        // The top fragment is whichever one currently fills the container, found by container id.
        return getSupportFragmentManager().findFragmentById(R.id.homeActivity_fragmentContainer);
    }

    /**
     * The container is hidden when isTabVisible() returns true and shown otherwise. A null tab id,
     * or the same tab id compared by reference, keeps the current tab. Otherwise the old tab gets
     * onHide and the container is cleared. If the factory has no tab for the id, the container
     * stays empty.
     */
    private void updateBottomNavigation(TabHost newTabHost) {
        if (newTabHost.isTabVisible()) {
            bottomNavigationContainer.setVisibility(View.GONE);
        } else {
            bottomNavigationContainer.setVisibility(View.VISIBLE);
        }
        if (newTabHost.getTabId() == null || currentBottomNavigation != null &&
                currentBottomNavigation.getTabId() == newTabHost.getTabId()) {
            return;
        }
        Tab newBottomNavigation = bottomNavigationManager.getTab(newTabHost.getTabId());
        if (currentBottomNavigation != null) {
            currentBottomNavigation.onHide();
        }
        bottomNavigationContainer.removeAllViews();

        if (newBottomNavigation == null) {
            return;
        }

        currentBottomNavigation = newBottomNavigation;
        currentBottomNavigation.onShow();
        bottomNavigationContainer.addView(currentBottomNavigation.getView());
    }

    private void updateBottomNavigationContent(TabHost tabHost) {
        // Selection is passed on only when the shown tab's class equals the class of the host's
        // tab object.
        if (currentBottomNavigation == null || tabHost.getTab() == null ||
                currentBottomNavigation.getTabClass() != tabHost.getTab().getClass()) {
            return;
        }

        currentBottomNavigation.select(tabHost.getTab());
    }
}
