/*
 * The home screen fragment wires a grid of buttons and cards to navigation and fills three live
 * panels from presenters. A ResourcePresenter feeds the exchange-rate and material cards and the
 * notification badge through the ResourceView methods. A WarningPresenter drives the
 * financial-warning banner through guideListener. A HomePresenter drives the internal-operation
 * panel through snapshotListener. The presenters are built in onCreate, registered together with
 * the shared event bus in onCreateView and released in onDestroyView. onActivityCreated wires the
 * views, starts the resource presenter and requests the cross-group snapshot, and eventSubscriber
 * lets other screens ask for a refresh or report a group click.
 */
package biz.drarenor.iwc.bossattraction.v3.home;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.RetryListener;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.ContentType;
import biz.drarenor.iwc.bossattraction.appmanager.RequestServiceFirstException;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.common.DataRegion;
import biz.drarenor.iwc.bossattraction.common.action.ActionType;
import biz.drarenor.iwc.bossattraction.controller.currency.AddExchangeRateFragment;
import biz.drarenor.iwc.bossattraction.controller.currency.CurrencyFragment;
import biz.drarenor.iwc.bossattraction.controller.currency.CurrencyFunctionFragment;
import biz.drarenor.iwc.bossattraction.controller.material.AddMaterialFragment;
import biz.drarenor.iwc.bossattraction.controller.material.MaterialContentFragment;
import biz.drarenor.iwc.bossattraction.controller.material.MaterialListFragment;
import biz.drarenor.iwc.bossattraction.currency.filter.CurrencyManager;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.FavoriteCompany;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.UserSettings;
import biz.drarenor.iwc.bossattraction.resources.SessionManager;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.tabs.home.HomeTabType;
import biz.drarenor.iwc.bossattraction.settings.AmountFormatter;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;
import biz.drarenor.iwc.bossattraction.v3.collaboration.CollaborationFragment;
import biz.drarenor.iwc.bossattraction.v3.loader.PublicCompanyInfoFragment;
import biz.drarenor.iwc.bossattraction.v3.compare_to.CompareFragment;
import biz.drarenor.iwc.bossattraction.v3.financewarning.FinancialWarningListFragment;
import biz.drarenor.iwc.bossattraction.v3.group.SelectGroupFragment;
import biz.drarenor.iwc.bossattraction.v3.guide.action.GuideEventType;
import biz.drarenor.iwc.bossattraction.v3.guide.intro.WebIntroFragment;
import biz.drarenor.iwc.bossattraction.v3.operation.GroupClickEvent;
import biz.drarenor.iwc.bossattraction.v3.operation.OperationEventType;
import biz.drarenor.iwc.bossattraction.v3.holder2.CurrencyItemHolder;
import biz.drarenor.iwc.bossattraction.v3.holder2.HomeFragmentHolder;
import biz.drarenor.iwc.bossattraction.v3.holder2.MaterialItemHolder;
import biz.drarenor.iwc.bossattraction.v3.holder2.NotificationMenuHolder;
import biz.drarenor.iwc.bossattraction.v3.viewholder2.InternalOperationViewHolder;
import biz.drarenor.iwc.bossattraction.v3.item2.InternalGroupItem;
import biz.drarenor.iwc.bossattraction.v3.home.operation.setting.CombinedOperationSettingFragment;
import biz.drarenor.iwc.bossattraction.v3.presenter2.FinancialSnapshotView;
import biz.drarenor.iwc.bossattraction.v3.presenter2.FinancialWarningView;
import biz.drarenor.iwc.bossattraction.v3.presenter2.ResourcePresenter;
import biz.drarenor.iwc.bossattraction.v3.presenter2.ResourceView;
import biz.drarenor.iwc.bossattraction.v3.financialwarning.presenter.HomePresenter;
import biz.drarenor.iwc.bossattraction.v3.financialwarning.presenter.WarningPresenter;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.InternalOperationFragment;
import biz.drarenor.iwc.bossattraction.v3.internaloperation.OverviewSection;
import biz.drarenor.iwc.bossattraction.v3.combinedoperation.fragment.CombinedOperationFragment;
import biz.drarenor.iwc.bossattraction.v3.receivable.ReceiptFragment;
import biz.drarenor.iwc.bossattraction.v3.compare.ShipmentFragment;
import biz.drarenor.iwc.bossattraction.maintain.SignedFragment;
import biz.drarenor.iwc.bossattraction.v3.snapshot.format.SnapshotFormatter;
import biz.drarenor.iwc.bossattraction.v3.news.IndustryNewsFragment;
import biz.drarenor.iwc.bossattraction.v3.notification2.NotificationListFragment;
import biz.drarenor.iwc.bossattraction.v3.performance.InternalOperatingPerformanceFragment;
import biz.drarenor.iwc.bossattraction.v3.performance.PerformanceTab;
import biz.drarenor.iwc.bossattraction.v3.search.SearchCompanyFragment;
import biz.drarenor.iwc.bossattraction.v3.version.update.AppUpdateFragment;
import biz.drarenor.iwc.core.factory_recyclerview.FactoryAdapter;
import biz.drarenor.iwc.core.factory_recyclerview.info.ItemInfo;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.account3.AccountInfo;
import biz.drarenor.iwc.core.restful.external.currency.model.ExchangeRate;
import biz.drarenor.iwc.core.restful.external.material.model.MaterialPrice;
import biz.drarenor.iwc.core.restful.financial.snapshot.entry.EntrySummary;
import biz.drarenor.iwc.core.restful.financial.warning.entity.FinancialWarningEntity;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;
import biz.drarenor.iwc.core.util.ColorUtils;
import biz.drarenor.iwc.core.util.DisplayFormat;
import biz.drarenor.iwc.core.util.ErrorMessages;
import biz.drarenor.iwc.core.util.ViewUtils;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the single click listener for the fixed buttons, whose ids are resolved in onClick and
 * handleMenuClick, and as the ResourceView that the ResourcePresenter built in onCreate calls back
 * into.
 */
public class HomeFragment extends BaseToolbarFragment implements View.OnClickListener, ResourceView {
    /**
     * Backs the horizontal list of group images in the internal-operation panel. Its one
     * view-holder type maps to the combined_group_image_item layout, and showGroups replaces its
     * whole content on each call.
     */
    private FactoryAdapter<ItemInfo> adapter;
    /**
     * Feeds the currency and material cards and the notification badge. It is started in
     * onActivityCreated and stopped in onDestroyView.
     */
    private ResourcePresenter presenter;

    /**
     * Registered on the shared HolderRegistry holder and called on the main thread. The held value
     * is compared by identity with enum constants. For a group click the ValueHolder itself is
     * cast to GroupClickEvent, so a poster must send a GroupClickEvent carrying that value or the
     * cast fails.
     */
    private MainEventListener<ValueHolder> eventSubscriber = new MainEventListener<ValueHolder>() {
        @Override
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventReceived(ValueHolder source) {
            Object event = source.getValue();
            if (event == OperationEventType.RefreshHomeOperation) {
                // A non-forced refresh, the same kind onActivityCreated starts.
                refreshHome(false);
            } else if (event == OperationEventType.CombinedOperationGroupClick) {
                onGroupClick((GroupClickEvent) source);
            }
        }
    };

    /**
     * Created in onCreateView. Every view access in the callbacks goes through it, so it must
     * exist before any presenter reports.
     */
    private HomeFragmentHolder binding;

    /**
     * Set only once the options menu is built, so it can still be null when the resource presenter
     * reports a count.
     */
    private NotificationMenuHolder notificationHolder;

    /**
     * Shared by the signed, shipment and receipt tiles and matched by view id. When the
     * HomePresenter holds more than one group, each tile opens CombinedOperationFragment with its
     * own category. Otherwise the tile enables the session and opens the single-group screen for
     * that section.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == binding.internalOperationHolder.signedLayout.getId()) {
                if (combinedPresenter.hasMultipleGroups()) {
                    int category = CombinedOperationFragment.Companion.getSignedType();
                    postFragmentEvent(CombinedOperationFragment.newInstance(category));
                } else {
                    // refreshHome turns the session flag off, and this branch turns it back on
                    // before a single-group screen opens.
                    SessionManager.getInstance().setSessionEnabled(true);
                    postFragmentEvent(SignedFragment.newInstance());
                }
            } else if (v.getId() == binding.internalOperationHolder.shipmentLayout.getId()) {
                if (combinedPresenter.hasMultipleGroups()) {
                    int category = CombinedOperationFragment.Companion.getShipmentType();
                    postFragmentEvent(CombinedOperationFragment.newInstance(category));
                } else {
                    SessionManager.getInstance().setSessionEnabled(true);
                    postFragmentEvent(ShipmentFragment.registerEvents());
                }
            } else if (v.getId() == binding.internalOperationHolder.receiptLayout.getId()) {
                if (combinedPresenter.hasMultipleGroups()) {
                    int category = CombinedOperationFragment.Companion.getReceivableType();
                    postFragmentEvent(CombinedOperationFragment.newInstance(category));
                } else {
                    SessionManager.getInstance().setSessionEnabled(true);
                    postFragmentEvent(ReceiptFragment.newInstance(ReceiptFragment.Section.Receivable_Condition));
                }
            }
        }
    };

    /**
     * Reports through guideListener to show or hide the warning banner.
     */
    private WarningPresenter cardPresenter;

    /**
     * Fills the warning banner for one group's warning. The time passed in is what a tap or close
     * stores as that group's ignore time.
     */
    private FinancialWarningView guideListener = new FinancialWarningView() {

        @Override
        public void showWarning(final GroupEntity group, final FinancialWarningEntity entity,
                                final long time, boolean animate) {
            // A missing or false "IsIndexShowGuideByApp" entry counts as false. The null check
            // avoids unboxing a null Boolean. In that case the method returns before any warning
            // text or click handler is set.
            Boolean showGuide = getCurrentUser().getShowGuideMap().get("IsIndexShowGuideByApp");
            boolean shouldShow = showGuide != null && showGuide;
            if (!shouldShow) {
                binding.appUpdateHolder.rootLayout.setVisibility(View.GONE);
                return;
            }

            // The text is set and measured before the banner is made visible, so the shortening
            // loop works on the final wording.
            showGuideTooltip(group, entity);

            // The listeners capture this call's group and time, so each showWarning replaces them
            // with handlers for the latest warning. A tap records the ignore time, switches the
            // session to the warning's group, opens the warning list and slides the banner out.
            binding.financialWarningHolder.warningLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    recordGuideAction(group.getGroupUuid(), time);
                    SessionManager.getInstance().switchUser(group.getGroupUuid());
                    postFragmentEvent(FinancialWarningListFragment.newInstance());
                    binding.financialWarningHolder.rootLayout.startAnimation(hideEmptyLayout(binding.financialWarningHolder.rootLayout));
                }
            });
            // Closing records the same ignore time as a tap but opens nothing.
            binding.financialWarningHolder.closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    recordGuideAction(group.getGroupUuid(), time);
                    binding.financialWarningHolder.rootLayout.startAnimation(hideEmptyLayout(binding.financialWarningHolder.rootLayout));
                }
            });

            // The banner is shown and slid in only when it is not already visible. A repeated
            // showWarning therefore updates the text without replaying the animation, and when
            // animate is false the banner appears at once.
            if (binding.financialWarningHolder.rootLayout.getVisibility() != View.VISIBLE) {
                binding.financialWarningHolder.rootLayout.setVisibility(View.VISIBLE);
                if (animate) {
                    Animation animation = AnimationUtils.loadAnimation(activity, R.anim.sliding_in_top);
                    binding.financialWarningHolder.rootLayout.startAnimation(animation);
                }
            }
        }

        @Override
        public void showLoading() {
            // Keeps the banner hidden while the warning request runs.
            binding.financialWarningHolder.rootLayout.setVisibility(View.GONE);
        }
    };

    /**
     * Reports the internal-operation snapshot through snapshotListener. buttonClickListener also
     * asks it whether more than one group is present.
     */
    private HomePresenter combinedPresenter;

    /**
     * Fills the internal-operation panel. Loading, error and no-data states all reset the three
     * figures by binding a SnapshotFormatter built from null.
     */
    private FinancialSnapshotView snapshotListener = new FinancialSnapshotView() {

        @Override
        public void showGroups(boolean isTitleShown, List<GroupEntity> groups) {
            // The group-name label shows only when the title flag is false and the list is not
            // empty, and it then shows the first group's name. For example, isTitleShown false
            // with groups [A, B] gives the label "A" and two image items.
            if (isTitleShown || groups.isEmpty()) {
                binding.internalOperationHolder.groupNameText.setText("");
                binding.internalOperationHolder.groupNameText.setVisibility(View.GONE);
            } else {
                binding.internalOperationHolder.groupNameText.setText(groups.get(0).getGroupName());
                binding.internalOperationHolder.groupNameText.setVisibility(View.VISIBLE);
            }

            // The adapter is cleared on every call so it holds only the latest groups, and an
            // empty list leaves it empty.
            adapter.clearItems();
            if (groups.isEmpty()) {
                return;
            }

            List<ItemInfo> items = new ArrayList<>();
            for (GroupEntity group : groups) {
                items.add(new InternalGroupItem(group));
            }
            adapter.addItems(items);
        }

        @Override
        public void showResult(boolean isOverview, String currency, Long timestamp) {
            // A null timestamp hides the date. Otherwise isOverview picks a year-month format and
            // false picks a full date with day, both using localized unit strings.
            if (timestamp != null) {
                if (isOverview) {
                    binding.internalOperationHolder.dateText.setText(DisplayFormat.formatYearMonth(
                            new Date(timestamp), activity.getString(R.string.year),
                            activity.getString(R.string.month)));
                } else {
                    binding.internalOperationHolder.dateText.setText(DisplayFormat.formatDateWithSeparators(
                            new Date(timestamp), activity.getString(R.string.year),
                            activity.getString(R.string.month), activity.getString(R.string.day)));
                }
                binding.internalOperationHolder.dateText.setVisibility(View.VISIBLE);
            } else {
                binding.internalOperationHolder.dateText.setText("");
                binding.internalOperationHolder.dateText.setVisibility(View.GONE);
            }

            if (isOverview) {
                binding.internalOperationHolder.titleText.setText(activity.getString(R.string.internal_operation_combined));
            }else{
                binding.internalOperationHolder.titleText.setText(activity.getString(R.string.internal_operation));
            }
            // The unit label joins the region's currency name, a slash and the localized
            // thousand-dollars string.
            binding.internalOperationHolder.currencyText.setText(DataRegion.getCurrencyName(currency) + "/" + activity.getString(R.string.thousand_dollars));
            binding.internalOperationHolder.currencyText.setVisibility(View.VISIBLE);
        }

        // t1 fills the signed tile, t2 fills the shipment tile, and t3 fills only the receipt
        // value. The empty state and the loading overlay that refreshHome put up are then removed.
        @Override
        public void showSnapshotSummary(EntrySummary t1, EntrySummary t2, EntrySummary t3) {
            bindPrimaryOperation(new SnapshotFormatter(t1));
            bindSecondaryOperation(new SnapshotFormatter(t2));
            bindTertiaryOperation(new SnapshotFormatter(t3));

            hideEmptyState(binding.internalOperationHolder.emptyLayout);
            hideLoadingView(binding.internalOperationHolder.rootView);
        }

        // Blanks the figures and the date and hides the currency label. It also removes the empty
        // state and the loading overlay.
        @Override
        public void showLoading() {
            bindPrimaryOperation(new SnapshotFormatter(null));
            bindSecondaryOperation(new SnapshotFormatter(null));
            bindTertiaryOperation(new SnapshotFormatter(null));

            binding.internalOperationHolder.dateText.setText("");
            binding.internalOperationHolder.currencyText.setVisibility(View.GONE);
            binding.internalOperationHolder.dateText.setVisibility(View.GONE);

            hideEmptyState(binding.internalOperationHolder.emptyLayout);
            hideLoadingView(binding.internalOperationHolder.rootView);
        }

        @Override
        public void showError(RestErrorType errorType) {
            // Same reset as showLoading, after which the empty layout shows the error.
            bindPrimaryOperation(new SnapshotFormatter(null));
            bindSecondaryOperation(new SnapshotFormatter(null));
            bindTertiaryOperation(new SnapshotFormatter(null));

            binding.internalOperationHolder.dateText.setText("");
            binding.internalOperationHolder.currencyText.setVisibility(View.GONE);
            binding.internalOperationHolder.dateText.setVisibility(View.GONE);

            // The empty layout carries the error text and a refresh button. Retry calls
            // refreshHome(true), so the request is forced rather than taken from a cached result.
            showEmptyState2(binding.internalOperationHolder.emptyLayout,
                    ErrorMessages.getErrorMessage(activity, errorType),
                    activity.getString(R.string.refresh),
                    new RetryListener() {
                        @Override
                        public void onRetry() {
                            refreshHome(true);
                        }
                    }
            );
            hideLoadingView(binding.internalOperationHolder.rootView);
        }

        // Partial success: the error goes to the shared error display while the three summaries
        // are still bound.
        @Override
        public void showSnapshot(RestErrorType errorType, EntrySummary t1, EntrySummary t2, EntrySummary t3) {
            showErrorMessage(errorType);
            showSnapshotSummary(t1, t2, t3);
        }

        // Reuses showLoading to blank the panel, then replaces it with the no-valid-operation tip,
        // which has no retry button.
        @Override
        public void hideLoading() {
            showLoading();
            showEmptyState2(binding.internalOperationHolder.emptyLayout, activity.getString(R.string.no_valid_operation_working_circle_tip));
        }
    };

    /**
     * Arguments are an empty Bundle, so the fragment reads no creation parameters.
     */
    public static HomeFragment newInstance() {
        Bundle args = new Bundle();

        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns the HomeTabType from createLoadingDialog, which is HomeTabType.Home.
     */
    @Override
    public Object getTab() {
        return this.createLoadingDialog();
    }

    @Override
    public TabId getTabId() {
        return TabId.Home;
    }

    /**
     * A fixed tag string rather than the class name.
     */
    @Override
    public String getClassName() {
        return "HomeRootTag";
    }

    public HomeTabType createLoadingDialog() {
        return HomeTabType.Home;
    }

    /**
     * Builds each presenter once per fragment instance, bound to its callback. The adapter map
     * ties the group view holder to its item layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ResourcePresenter(this);
        cardPresenter = new WarningPresenter(guideListener);
        combinedPresenter = new HomePresenter(snapshotListener);
        adapter = new FactoryAdapter<>(activity, new HashMap<Class<?>, Integer>() {{
            put(InternalOperationViewHolder.class, R.layout.combined_group_image_item);
        }});
    }

    /**
     * Presenters and the bus subscriber are registered on each view creation, which pairs with the
     * releases in onDestroyView. The layout is inflated without a parent, and the binding wraps it
     * for all later access.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        cardPresenter.register();
        combinedPresenter.register();
        registerEventBus();
        contentView = inflater.inflate(R.layout.home_fragment, null);
        binding = new HomeFragmentHolder(contentView);
        return contentView;
    }

    /**
     * A hidden fragment skips all setup: no listeners are wired, the presenter is not started and
     * no refresh is made. Views are wired first, so the loading view that refreshHome shows and
     * the listeners the presenters rely on already exist.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (hidden) {
            return;
        }

        setToolbarTitle(getString(R.string.app_name));
        setupViews();
        presenter.start();

        refreshHome(false);
        // Clears the start flag only after the first refresh has been requested.
        resetStartFlag();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The startup tips are checked on every start, not only the first one.
        checkStartupDialogs();
    }

    /**
     * Mirrors onCreateView: the presenter stops and every registration made there is released.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        presenter.stop();
        cardPresenter.unregister();
        combinedPresenter.unregister();
        unregisterEventBus();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.v3_home_menu, menu);
        MenuItem item = menu.findItem(R.id.menu_notification);
        // The notification badge holder comes from the menu item's action view. Its root click
        // goes to onClick, which handles the notification-menu root id.
        notificationHolder = new NotificationMenuHolder(item.getActionView());
        notificationHolder.rootLayout.setOnClickListener(this);
    }

    /**
     * The isRegistered check avoids registering the same subscriber twice when the view is
     * recreated.
     */
    private void registerEventBus() {
        if (!HolderRegistry.getSharedHolder().isRegistered(this.eventSubscriber)) {
            HolderRegistry.getSharedHolder().register(this.eventSubscriber);
        }
    }

    /**
     * Called from onDestroyView so the subscriber stops receiving events once the view is gone.
     */
    private void unregisterEventBus() {
        HolderRegistry.getSharedHolder().unregister(this.eventSubscriber);
    }

    /**
     * The session is switched to the clicked group before the internal-operation screen opens, so
     * that screen sees the clicked group.
     */
    private void onGroupClick(GroupClickEvent source) {
        SessionManager.getInstance().switchUser(source.getGroupId());
        postFragmentEvent(InternalOperationFragment.registerEvents());
    }

    /**
     * Wires every section once per onActivityCreated. Only setupCurrencyList attaches an adapter,
     * and setupUpdateTip and setupGuideView also decide banner visibility.
     */
    private void setupViews() {
        setupUpdateTip();
        setupGuideView();
        setupMiddleButtons();
        setupBottomRowButtons();
        setupCurrencyList();
        setupOperationButtons();
        setupProjectButtons();
        setupTopButtons();
    }

    /**
     * The intro card shows only when "IsIndexShowGuideByApp" is true and " IsCloseGuideWeb" is not
     * true. Closing it stores the closed flag and pushes the whole show-guide map to the profile,
     * so later setups keep it hidden. The key written and the key read carry the same leading
     * space and must stay identical.
     */
    private void setupGuideView() {
        binding.webIntroduceHolder.introduceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postFragmentEvent(WebIntroFragment.newInstance());
            }
        });
        binding.webIntroduceHolder.closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.webIntroduceHolder.rootLayout.setVisibility(View.GONE);
                UserSettings settings = getCurrentUser();
                settings.setShowGuide(" IsCloseGuideWeb", true);
                AppManager.getUserProfileModule().updateProfileField(ContentType.ShowGuideMap, settings);
            }
        });
        UserSettings settings = getCurrentUser();
        Boolean showGuide = settings.getShowGuideMap().get("IsIndexShowGuideByApp");
        boolean shouldShow = showGuide != null && showGuide;
        if (!shouldShow) {
            binding.webIntroduceHolder.rootLayout.setVisibility(View.GONE);
            return;
        }
        Boolean tmpClosed = settings.getShowGuideMap().get(" IsCloseGuideWeb");
        boolean hasClosed = tmpClosed != null && tmpClosed;
        if (hasClosed) {
            binding.webIntroduceHolder.rootLayout.setVisibility(View.GONE);
            return;
        }
        binding.webIntroduceHolder.rootLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Sets up the group image list, not currency rows. It uses a horizontal layout and a recycled
     * pool of up to 50 views for the group holder type. It also wires the change-group link and
     * routes the three operation tiles to buttonClickListener.
     */
    private void setupCurrencyList() {
        binding.internalOperationHolder.groupImageList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        binding.internalOperationHolder.groupImageList.getRecycledViewPool().setMaxRecycledViews(adapter.getViewType(InternalOperationViewHolder.class), 50);
        binding.internalOperationHolder.groupImageList.setAdapter(adapter);
        binding.internalOperationHolder.changeGroupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postFragmentEvent(CombinedOperationSettingFragment.newInstance());
            }
        });

        binding.internalOperationHolder.signedLayout.setOnClickListener(buttonClickListener);
        binding.internalOperationHolder.shipmentLayout.setOnClickListener(buttonClickListener);
        binding.internalOperationHolder.receiptLayout.setOnClickListener(buttonClickListener);
    }

    /**
     * The banner text includes the version name. Close and tap both store the current version code
     * through hideBannerWithAnimation, and the tap also opens the update screen.
     */
    private void setupUpdateTip() {
        binding.appUpdateHolder.updateText.setText(activity.getString(R.string.app_update_tip, ViewUtils.getVersionName(activity)));
        binding.appUpdateHolder.closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBannerWithAnimation(ViewUtils.getVersionCode(activity));
            }
        });
        binding.appUpdateHolder.updateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBannerWithAnimation(ViewUtils.getVersionCode(activity));
                postFragmentEvent(AppUpdateFragment.newInstance());
            }
        });

        // With the guide flag missing or false the banner is hidden and no version checks run.
        Boolean showGuide = getCurrentUser().getShowGuideMap().get("IsIndexShowGuideByApp");
        boolean shouldShow = showGuide != null && showGuide;
        if (!shouldShow) {
            binding.appUpdateHolder.rootLayout.setVisibility(View.GONE);
            return;
        }


        // When the settings module reports the stored version as outdated, it is first overwritten
        // with the current version code. The dismissed check below then decides visibility for
        // that code.
        if (AppManager.getSettingsModule().isVersionOutdated()) {
            AppManager.getSettingsModule().setVersion(ViewUtils.getVersionCode(activity));
        }

        if (AppManager.getSettingsModule().isVersionDismissed(ViewUtils.getVersionCode(activity))) {
            binding.appUpdateHolder.rootLayout.setVisibility(View.GONE);
        } else {
            binding.appUpdateHolder.rootLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the version code before sliding out, so the dismissed check in setupUpdateTip hides
     * the banner on later setups.
     */
    private void hideBannerWithAnimation(int version) {
        AppManager.getSettingsModule().setVersion(version);
        binding.appUpdateHolder.rootLayout.startAnimation(hideEmptyLayout(binding.appUpdateHolder.rootLayout));
    }

    /**
     * Returns a new slide-out animation for each call. The view is set to GONE only in
     * onAnimationEnd, so it stays visible while it slides and the caller must start the animation
     * on that same view.
     */
    private Animation hideEmptyLayout(final View relativeView) {
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.sliding_out_top);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
                relativeView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });
        return animation;
    }

    /**
     * These ids have no case in onClick, so they fall through to handleMenuClick and need a
     * current group.
     */
    private void setupTopButtons() {
        binding.financeLayout.setOnClickListener(this);
        binding.operatingPerformanceButton.setOnClickListener(this);
        binding.ratioAnalysisButton.setOnClickListener(this);
        binding.financialWarningButton.setOnClickListener(this);
        binding.compareWithCompanyButton.setOnClickListener(this);
    }

    /**
     * All five ids are handled in handleMenuClick through the default branch of onClick.
     */
    private void setupMiddleButtons() {
        binding.internalOperationLayout.setOnClickListener(this);
        binding.receiptButton.setOnClickListener(this);
        binding.shipmentButton.setOnClickListener(this);
        binding.signedButton.setOnClickListener(this);
        binding.projectButton.setOnClickListener(this);
    }

    /**
     * The material, industry-news and currency buttons are handled directly in onClick with no
     * group check. The intelligence and favourite-company buttons fall through to handleMenuClick.
     */
    private void setupBottomRowButtons() {
        binding.intelligenceLayout.setOnClickListener(this);
        binding.attentionCompanyButton.setOnClickListener(this);
        binding.industryNewsButton.setOnClickListener(this);
        binding.materialButton.setOnClickListener(this);
        binding.currencyButton.setOnClickListener(this);
    }

    /**
     * Wires the material card's more and empty buttons, handled by the homeFragmentMaterial cases
     * in onClick.
     */
    private void setupOperationButtons() {
        binding.materialHolder.moreText.setOnClickListener(this);
        binding.materialHolder.emptyButton.setOnClickListener(this);
    }

    /**
     * Wires the currency card's more and empty buttons, handled by the homeFragmentCurrency cases
     * in onClick.
     */
    private void setupProjectButtons() {
        binding.currencyHolder.moreText.setOnClickListener(this);
        binding.currencyHolder.emptyButton.setOnClickListener(this);
    }

    /**
     * Runs after the first refresh in onActivityCreated.
     */
    private void resetStartFlag() {
        AppManager.getSettingsModule().setStartFlag(false);
    }

    /**
     * Ids that need no group are handled here: each logs its analytics event where one exists and
     * posts the target fragment. The add-image ids come from card slots left in add state by
     * showCurrencies and showMaterials. Any other id goes to handleMenuClick.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.homeFragment_materialButton:
                AppManager.getAnalyticsModule().getHomeModule().onRawMaterialClick();
                postFragmentEvent(MaterialListFragment.newInstance());
                break;
            case R.id.homeFragment_industryNewsButton:
                AppManager.getAnalyticsModule().getHomeModule().onIndustryNewsClick();
                postFragmentEvent(IndustryNewsFragment.newInstance());
                break;
            case R.id.homeFragment_currencyButton:
                AppManager.getAnalyticsModule().getHomeModule().onExchangeRateClick();
                postFragmentEvent(CurrencyFunctionFragment.newInstance());
                break;
            case R.id.homeFragmentCurrency_moreTextView:
                AppManager.getAnalyticsModule().getHomeModule().onMoreExchangeRateClick();
                postFragmentEvent(CurrencyFunctionFragment.newInstance());
                break;
            case R.id.homeFragmentCurrency_emptyButton:
                postFragmentEvent(AddExchangeRateFragment.newInstance());
                break;
            case R.id.homeFragmentCurrencyItem_addImageView:
                postFragmentEvent(AddExchangeRateFragment.newInstance());
                break;
            case R.id.homeFragmentMaterial_moreTextView:
                AppManager.getAnalyticsModule().getHomeModule().onMoreRawMaterialClick();
                postFragmentEvent(MaterialListFragment.newInstance());
                break;
            case R.id.homeFragmentMaterial_emptyButton:
                postFragmentEvent(AddMaterialFragment.newInstance());
                break;
            case R.id.homeFragmentMaterialItem_addImageView:
                postFragmentEvent(AddMaterialFragment.newInstance());
                break;
            case R.id.homeNotificationMenuLayout_rootLayout:
                AppManager.getAnalyticsModule().getHomeModule().onNotificationClick();
                postFragmentEvent(NotificationListFragment.newInstance());
                break;
            default:
                handleMenuClick(v);
                break;
        }
    }

    /**
     * Without a current group it posts an event and returns without opening any screen. When the
     * session has no current user, it switches to the profile's current group first, so the screen
     * opened below always has a group in session.
     */
    private void handleMenuClick(View v) {
        boolean isDefaultGroup = AppManager.getUserProfileModule().getCurrentGroup().isEmpty();
        if (isDefaultGroup) {
            postEvent(2);
            return;
        }
        if (SessionManager.getInstance().getCurrentUser().isEmpty()) {
            SessionManager.getInstance().switchUser(AppManager.getUserProfileModule().getCurrentGroup().getGroupUuid());
        }
        switch (v.getId()) {
            case R.id.homeFragment_internalOperationLayout:
                AppManager.getAnalyticsModule().getHomeModule().onOperationClick();
                postFragmentEvent(InternalOperationFragment.registerEvents());
                break;
            case R.id.homeFragment_signedButton:
                AppManager.getAnalyticsModule().getHomeModule().onSalesOrderClick();
                // isSpecialMode picks between the group picker for the section and the direct
                // single-group screen.
                if (isSpecialMode()) {
                    postFragmentEvent(SelectGroupFragment.newInstance(OverviewSection.Signed));
                } else {
                    postFragmentEvent(SignedFragment.newInstance());
                }
                break;
            case R.id.homeFragment_receiptButton:
                AppManager.getAnalyticsModule().getHomeModule().onReceiptClick();
                if (isSpecialMode()) {
                    postFragmentEvent(SelectGroupFragment.newInstance(OverviewSection.Receipt));
                } else {
                    postFragmentEvent(ReceiptFragment.newInstance(ReceiptFragment.Section.Summary));
                }
                break;
            case R.id.homeFragment_shipmentButton:
                AppManager.getAnalyticsModule().getHomeModule().onShipmentClick();
                if (isSpecialMode()) {
                    postFragmentEvent(SelectGroupFragment.newInstance(OverviewSection.Shipment));
                } else {
                    postFragmentEvent(ShipmentFragment.registerEvents());
                }
                break;
            case R.id.homeFragment_projectButton:
                AppManager.getAnalyticsModule().getHomeModule().onProjectStatusClick();
                postFragmentEvent(CollaborationFragment.registerEvents());
                break;
            // The finance layout and the operating-performance button open the same FinancialData
            // tab, and only the analytics events differ.
            case R.id.homeFragment_fianceLayout:
                AppManager.getAnalyticsModule().getHomeModule().onFinanceClick();
                postFragmentEvent(InternalOperatingPerformanceFragment.newInstance(PerformanceTab.FinancialData.name()));
                break;
            case R.id.homeFragment_operatingPerformanceButton:
                AppManager.getAnalyticsModule().getHomeModule().onPerformancesClick();
                postFragmentEvent(InternalOperatingPerformanceFragment.newInstance(PerformanceTab.FinancialData.name()));
                break;
            case R.id.homeFragment_ratioAnalysisButton:
                AppManager.getAnalyticsModule().getHomeModule().onRatioAnalysisClick();
                postFragmentEvent(InternalOperatingPerformanceFragment.newInstance(PerformanceTab.RatioAnalysis.name()));
                break;
            case R.id.homeFragment_financialWarningButton:
                AppManager.getAnalyticsModule().getHomeModule().onFinancialWarningClick();
                postFragmentEvent(FinancialWarningListFragment.newInstance());
                break;
            case R.id.homeFragment_compareWithTheCompanyButton:
                AppManager.getAnalyticsModule().getHomeModule().onCompareWithCompanyClick();
                postFragmentEvent(CompareFragment.newInstance(0));
                break;
            case R.id.homeFragment_intelligenceLayout:
                AppManager.getAnalyticsModule().getHomeModule().onIntelligenceClick();
                postFragmentEvent(SearchCompanyFragment.newInstance());
                break;
            case R.id.homeFragment_attentionCompanyButton:
                onAttentionCompanyClick();
                break;
            default:
                break;
        }
    }

    /**
     * With no favourite companies, this opens company search. Otherwise, when the profile has no
     * group for the session's current company, the first favourite becomes the current company
     * before the company-info screen opens.
     */
    private void onAttentionCompanyClick() {
        AppManager.getAnalyticsModule().getHomeModule().onFavoriteCompanyClick();
        UserSettings settings = getCurrentUser();
        if (settings.getFavoriteCompanies().isEmpty()) {
            postFragmentEvent(SearchCompanyFragment.newInstance());
        } else {
            FavoriteCompany company = SessionManager.getInstance().getCurrentCompany();
            if (!AppManager.getUserProfileModule().hasGroupOf(company)) {
                SessionManager.getInstance().setCurrentCompany(settings.getFavoriteCompanies().get(0));
            }
            postFragmentEvent(PublicCompanyInfoFragment.createLoadingDialog());
        }
    }

    /**
     * On RequestServiceFirstException the stack trace is printed and a default profile is
     * returned. Callers then read default guide flags and favourites instead of failing.
     */
    private UserSettings getCurrentUser() {
        try {
            return AppManager.getUserProfileModule().loadUserProfile();
        } catch (RequestServiceFirstException e) {
            e.printStackTrace();
            return AppManager.getUserProfileModule().createDefaultProfile();
        }
    }

    /**
     * Fills the fixed card slots in order. Slots past the end of the list switch to add state and
     * send clicks to onClick, and rates beyond the slot count are not shown. For example, three
     * slots and two rates give two content slots and one add slot.
     */
    @Override
    public void showCurrencies(List<ExchangeRate> rates) {
        if (rates.isEmpty()) {
            showNoCurrencies();
            return;
        }

        int counter = 0;
        for (CurrencyItemHolder item : binding.currencyHolder.items) {
            if (counter >= rates.size()) {
                item.showAddState();
                item.addImage.setOnClickListener(this);
            } else {
                item.showContentState();
                bindCurrencyItem(rates.get(counter), item);
                counter++;
            }
        }
        showHasCurrencies();
    }

    @Override
    public void showNoCurrencies() {
        // The content is INVISIBLE rather than GONE, so it keeps its space while the empty layout
        // shows.
        binding.currencyHolder.emptyLayout.setVisibility(View.VISIBLE);
        binding.currencyHolder.contentLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showHasCurrencies() {
        binding.currencyHolder.emptyLayout.setVisibility(View.GONE);
        binding.currencyHolder.contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Passes straight to the base class so the ResourceView call uses the shared error display.
     */
    @Override
    public void showErrorMessage(RestErrorType errorType) {
        super.showErrorMessage(errorType);
    }

    /**
     * Drives the dot on the notification menu: a count of 0 hides it and any other value shows it.
     * Nothing happens if the menu has not been created yet.
     */
    @Override
    public void showMaterialCount(int count) {
        if (notificationHolder == null) {
            return;
        }
        int visible = (count == 0) ? View.GONE : View.VISIBLE;
        notificationHolder.hasNotifyImage.setVisibility(visible);
    }

    /**
     * A tap opens the detail for this rate's currency code. The price is formatted by magnitude. A
     * missing flag makes the image INVISIBLE so the row keeps its alignment.
     */
    public void bindCurrencyItem(final ExchangeRate rate, CurrencyItemHolder item) {
        item.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postFragmentEvent(CurrencyFragment.newInstanceForCode(rate.getCurrencyCode()));
            }
        });
        item.nameText.setText(rate.getCurrencyName());
        item.priceText.setText(DisplayFormat.formatPlainByMagnitude(rate.getCurrencyValue()));
        Drawable flag = CurrencyManager.getCurrencyFlag(getActivity(), rate.getCurrencyCode());
        if (flag == null) {
            item.flagImage.setVisibility(View.INVISIBLE);
        } else {
            item.flagImage.setVisibility(View.VISIBLE);
            item.flagImage.setImageDrawable(flag);
        }
    }

    /**
     * Same slot filling as showCurrencies, with material slots and AddMaterialFragment as the add
     * target.
     */
    @Override
    public void showMaterials(List<MaterialPrice> materials) {
        if (materials.isEmpty()) {
            showNoMaterials();
            return;
        }

        int counter = 0;
        for (MaterialItemHolder item : binding.materialHolder.items) {
            if (counter >= materials.size()) {
                item.showAddState();
                item.addImage.setOnClickListener(this);
            } else {
                item.showContentState();
                bindMaterialItem(materials.get(counter), item);
                counter++;
            }
        }
        showHasMaterials();
    }

    @Override
    public void showNoMaterials() {
        binding.materialHolder.emptyLayout.setVisibility(View.VISIBLE);
        binding.materialHolder.contentLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showHasMaterials() {
        binding.materialHolder.emptyLayout.setVisibility(View.GONE);
        binding.materialHolder.contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A tap opens the material by id. The percent colour follows the sign of the change value, and
     * compareTo treats 0.00 as zero. For example, a change of -1.5 uses the negative colour and
     * 0.00 uses the neutral list colour.
     */
    public void bindMaterialItem(final MaterialPrice material, MaterialItemHolder item) {
        item.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postFragmentEvent(MaterialContentFragment.newInstanceById(material.getMaterialId()));
            }
        });
        item.nameText.setText(material.getMaterialName());
        item.priceText.setText(AmountFormatter.formatAmountValue(material));
        item.percentText.setText(DisplayFormat.formatSignedQuotedPercent(material.getChangePercent()));
        if (material.getChangeValue().compareTo(BigDecimal.ZERO) == 0) {
            item.percentText.setTextColor(ColorUtils.getColor(getActivity(), R.color.material_list_content));
        } else if (material.getChangeValue().compareTo(BigDecimal.ZERO) > 0) {
            item.percentText.setTextColor(ColorUtils.getColor(getActivity(), R.color.material_diff_positive));
        } else {
            item.percentText.setTextColor(ColorUtils.getColor(getActivity(), R.color.material_diff_negative));
        }
    }

    /**
     * The session is turned off here, and the single-group branches of buttonClickListener turn it
     * back on. force is true only from the error retry.
     */
    private void refreshHome(boolean force) {
        SessionManager.getInstance().setSessionEnabled(false);
        // The loading view is shown before the request. The snapshot listener callbacks then
        // decide whether the empty state or the data replaces it.
        showLoadingView(binding.internalOperationHolder.rootView);
        combinedPresenter.requestCrossGroupSnapshot(force);
    }

    // shortens the message until it fits into two lines
    private void showGuideTooltip(GroupEntity group, FinancialWarningEntity entity) {
        // The full text is rendered first. If it needs more than two lines, it is cut at the
        // character offset where the second line ends, getLineEnd(1). Because "...(more)" is
        // appended after the cut, the text can still wrap to three lines, so the loop drops one
        // character at a time. For example, a cut at 40 that still wraps is retried at 39, then
        // 38, until two lines fit.
        TextView messageText = binding.financialWarningHolder.warningText;
        Integer cutPosition = null;
        showGuideText(group, entity, cutPosition);
        if (messageText.getLineCount() > 2) {
            cutPosition = messageText.getLayout().getLineEnd(1);
            showGuideText(group, entity, cutPosition);
        }
        while (messageText.getLineCount() > 2) {
            cutPosition = cutPosition - 1;
            showGuideText(group, entity, cutPosition);
        }
    }

    /**
     * The overlay is reapplied each time the text changes, so the banner background follows the
     * new size.
     */
    private void showGuideText(GroupEntity group, FinancialWarningEntity entity, Integer cutPosition) {
        binding.financialWarningHolder.warningText.setText(buildGuideText(group, entity, cutPosition));
        ViewUtils.applyOverlay(binding.financialWarningHolder.rootLayout, activity);
    }

    /**
     * The group name in brackets is prefixed to the message, and the cut applies to that combined
     * string. A null cut or one past the end leaves it whole, and "...(more)" is always appended.
     * For example, group "North" and message "Cash low" give "[North]Cash low...(more)", and a cut
     * at 5 gives "[Nort...(more)".
     */
    private String buildGuideText(GroupEntity group, FinancialWarningEntity entity, Integer cutPosition) {
        String labeledGroup = "[" + group.getGroupName() + "]";
        String content = labeledGroup + entity.getWarningMsg();

        if (cutPosition != null && cutPosition <= content.length()) {
            content = content.substring(0, cutPosition);
        }

        String more = "...(more)";
        return content + more;
    }

    /**
     * Stored per group in settings by both the tap and the close handler.
     */
    private void recordGuideAction(String groupUuid, long mills) {
        AppManager.getSettingsModule().setFinancialWarningIgnoreTime(groupUuid, mills);
    }

    /**
     * Signed tile: the ratio text loses its percent sign because the layout shows the sign
     * separately, and the fan chart takes the numeric ratio.
     */
    private void bindPrimaryOperation(SnapshotFormatter formatter) {
        binding.internalOperationHolder.signedPercentText.setText(formatter.getRatioText().replace("%", ""));
        binding.internalOperationHolder.signedValueText.setText(formatter.getValue());
        binding.internalOperationHolder.signedFanChart.setHighValue(formatter.getRatioPercent());
    }

    /**
     * Shipment tile, bound the same way as the signed tile.
     */
    private void bindSecondaryOperation(SnapshotFormatter formatter) {
        binding.internalOperationHolder.shipmentPercentText.setText(formatter.getRatioText().replace("%", ""));
        binding.internalOperationHolder.shipmentValueText.setText(formatter.getValue());
        binding.internalOperationHolder.shipmentFanChart.setHighValue(formatter.getRatioPercent());
    }

    /**
     * The receipt tile shows only a value, with no percent text or chart.
     */
    private void bindTertiaryOperation(SnapshotFormatter formatter) {
        binding.internalOperationHolder.receiptValueText.setText(formatter.getValue());
    }

    private boolean isSpecialMode() {
        return false;
    }

    /**
     * Shows at most one startup tip. The create-working-circle tip takes priority over the guide,
     * and a hidden fragment shows neither.
     */
    private void checkStartupDialogs() {
        if (this.hidden) {
            return;
        } else if (showCreateWorkingCircleTip()) {
            return;
        } else if (showWorkingCircleGuide()) {
            return;
        }
    }

    /**
     * Posts the guide event on the shared holder when settings ask for it and reports true so no
     * other tip is tried.
     */
    private boolean showWorkingCircleGuide() {
        if (AppManager.getSettingsModule().isCheckShowGuideWorkingCircle()) {
            HolderRegistry.getSharedHolder()
                    .post(new ValueHolder(GuideEventType.ShowGuideWorkingCircle));
            return true;
        }
        return false;
    }

    /**
     * Posts the tip only for an account that is not expired, has no group and has selected the
     * working-circle tab enough times. A load failure returns false, which lets
     * checkStartupDialogs try the guide instead.
     */
    private boolean showCreateWorkingCircleTip() {
        try {
            AccountInfo accountInfo = AppManager.getUserProfileModule().loadUserInfo();
            if (accountInfo.isExpired()) {
                return false;
            } else if (AppManager.getUserProfileModule().hasGroup(accountInfo.getAccount())) {
                return false;
            } else if (!AppManager.getSettingsModule().isWorkingCircleTabSelectedEnough()) {
                return false;
            }

            HolderRegistry.getSharedHolder()
                    .post(new ValueHolder(ActionType.ShowCreateWorkingCircleTip));
            return true;
        } catch (RequestServiceFirstException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Logged each time the fragment becomes visible, under a fixed screen name.
     */
    @Override
    protected void onFragmentShown() {
        AppManager.getAnalyticsModule().getPageModule().trackScreen("Home Page");
    }
}
