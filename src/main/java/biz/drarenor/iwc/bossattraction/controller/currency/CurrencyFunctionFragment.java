/*
 * onCreate builds the adapter and its ItemTouchHelper and registers a bus listener; onCreateView
 * only attaches them to the new RecyclerView. Each time the fragment is shown outside edit mode,
 * it posts a GetCurrencyListRequest, and the response comes back through the listener to
 * handleCurrencyList and showRates, which rebuild the adapter's rows. The editMode and
 * calculatorMode flags decide which menu items exist and which view is visible. saveList writes
 * the edited order to the user settings through AppManager and posts a request for any currencies
 * that were dropped. Adapter callbacks either remove a row or open a rate's detail through a
 * StartFragmentAction on the same bus.
 */
package biz.drarenor.iwc.bossattraction.controller.currency;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.ContentType;
import biz.drarenor.iwc.bossattraction.appmanager.RequestServiceFirstException;
import biz.drarenor.iwc.bossattraction.appmanager.request.RequestType;
import biz.drarenor.iwc.bossattraction.appmanager.request.currency.DisableCurrencyNotificationsRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.currency.GetCurrencyListRequest;
import biz.drarenor.iwc.bossattraction.appmanager.request.currency.GetCurrencyListResponse;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.common.action.StartFragmentAction;
import biz.drarenor.iwc.bossattraction.controller.currency.item.CurrencySectionItem;
import biz.drarenor.iwc.bossattraction.controller.home.adapter.CurrencySettingAdapter;
import biz.drarenor.iwc.bossattraction.currency.filter.CurrencyManager;
import biz.drarenor.iwc.bossattraction.network.model.usersetting.UserSettings;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.ui.touch.DragStateListener;
import biz.drarenor.iwc.bossattraction.ui.touch.ItemMoveCallback;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.external.currency.model.ExchangeRate;
import biz.drarenor.iwc.core.restful.external.currency.model.ExchangeRateData;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Exchange rates screen: the user's currencies against the base currency, in the order of the user
 * settings, with an add button; or the currency calculator. The edit menu item lets rows be deleted
 * and dragged; leaving edit mode stores the list and turns off the alerts of deleted currencies.
 * Tapping a rate opens its detail.
 */
public class CurrencyFunctionFragment extends BaseToolbarFragment implements CurrencySettingAdapter.Callback {

    /**
     * Menu item ids only need to differ from each other within this menu.
     */
    private static final int MENU_EDIT = 1;
    private static final int MENU_CALCULATOR = 2;
    /**
     * The tag lets showCalculator find a calculator that was already added, including one the
     * child fragment manager restored, so it is never added twice.
     */
    private static final String CALCULATOR_TAG = "CURRENCY_CALCULATOR_FRAGMENT_TAG";

    private CurrencySettingAdapter adapter;
    private ItemTouchHelper itemTouchHelper;
    private RecyclerView recyclerView;
    private View calculatorContainer;
    /**
     * The last data shown. onItemChanged reads its base currency and thresholds from it; it stays
     * null until the first response.
     */
    private ExchangeRateData rateData;
    /**
     * While true, both the reload in onFragmentShown and showRates are skipped, so unsaved
     * deletions and moves are not overwritten.
     */
    private boolean editMode = false;
    private boolean calculatorMode = false;

    private MainEventListener<ValueHolder> eventListener = new MainEventListener<ValueHolder>() {
        @Override
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventReceived(ValueHolder value) {
            // The cast relies on every holder whose value is GetCurrencyListResult being a
            // GetCurrencyListResponse.
            if (value.getValue() == RequestType.GetCurrencyListResult) {
                handleCurrencyList((GetCurrencyListResponse) value);
            }
        }
    };

    public static CurrencyFunctionFragment newInstance() {
        Bundle args = new Bundle();
        CurrencyFunctionFragment fragment = new CurrencyFunctionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new CurrencySettingAdapter(getActivity(), this);
        // The callback is given the adapter, so moves the helper detects reorder the adapter's
        // rows.
        itemTouchHelper = new ItemTouchHelper(new ItemMoveCallback(adapter));
        // Drags begin only when a row's handle calls onDragStart; nothing is done here when a drag
        // ends.
        adapter.setListener(new DragStateListener() {
            @Override
            public void onDragStart(RecyclerView.ViewHolder holder) {
                itemTouchHelper.startDrag(holder);
            }

            @Override
            public void onDragEnd(RecyclerView.ViewHolder holder) {
            }
        });
        // Checked first so that a second onCreate on the same instance doesn't register the
        // listener again; onDestroy unregisters it.
        if (!HolderRegistry.getSharedHolder().isRegistered(eventListener)) {
            HolderRegistry.getSharedHolder().register(eventListener);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.currency_function_fragment, container, false);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.currencyFunctionFragment_recyclerView);
        calculatorContainer = contentView.findViewById(R.id.currencyFunctionFragment_calculatorContainer);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the views exist, because showCalculator sets their visibility. It restores
        // whichever mode the field held, for example after the view was recreated.
        showCalculator(calculatorMode);
    }

    /**
     * Reloads on every return, since the add screen may have changed the list.
     */
    @Override
    protected void onFragmentShown() {
        AppManager.getAnalyticsModule().getPageModule().trackScreen("Exchange Rate");
        // Requests the base currency's rates; in edit mode no request is made at all.
        if (!editMode) {
            HolderRegistry.getSharedHolder().post(new GetCurrencyListRequest(CurrencyManager.getBaseCurrency(), false));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HolderRegistry.getSharedHolder().unregister(eventListener);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The two modes exclude each other in the menu: in calculator mode the edit item is
        // absent, and in edit mode the calculator item is absent. With editMode true, for example,
        // only the "complete" item is shown.
        if (!calculatorMode) {
            menu.add(Menu.NONE, MENU_EDIT, Menu.NONE, editMode ? R.string.complete : R.string.edit)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        if (!editMode) {
            menu.add(Menu.NONE, MENU_CALCULATOR, Menu.NONE,
                    calculatorMode ? R.string.exchange_rate : R.string.currency_calculator)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_EDIT:
                // Leaving edit mode saves first. If saveList refuses, the click is still consumed
                // and edit mode stays on.
                if (editMode && !saveList()) {
                    return true;
                }
                setEditMode(!editMode);
                return true;
            case MENU_CALCULATOR:
                showCalculator(!calculatorMode);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void setEditMode(boolean edit) {
        editMode = edit;
        adapter.setEditable(edit);
        // Rebuilds the menu so that the edit item's title and the calculator item's presence
        // follow the new mode.
        invalidateMenu();
    }

    /**
     * The calculator is added as a child fragment the first time it is shown and kept after.
     */
    private void showCalculator(boolean show) {
        calculatorMode = show;
        // Only one of the list and the calculator container is visible at a time.
        recyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
        calculatorContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            Fragment calculator = getChildFragmentManager().findFragmentByTag(CALCULATOR_TAG);
            // Null only the first time; after that the existing calculator is kept and keeps its
            // state while hidden.
            if (calculator == null) {
                getChildFragmentManager().beginTransaction()
                        .add(R.id.currencyFunctionFragment_calculatorContainer,
                                CurrencyCalculatorFragment.newInstance(), CALCULATOR_TAG)
                        .commit();
            }
        }
        setToolbarTitle(getString(show ? R.string.currency_calculator : R.string.exchange_rate));
        invalidateMenu();
    }

    private void invalidateMenu() {
        // getActivity is null while the fragment is detached; there is then no menu to rebuild.
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * If the stored profile can't be loaded, a default profile is used instead, and saveList can
     * then store its list on that default.
     */
    private UserSettings getSettings() {
        try {
            return AppManager.getUserProfileModule().loadUserProfile();
        } catch (RequestServiceFirstException e) {
            e.printStackTrace();
            return AppManager.getUserProfileModule().createDefaultProfile();
        }
    }

    private void handleCurrencyList(GetCurrencyListResponse response) {
        // States with data show the rates, and ErrorWithCache also shows the error message over
        // the cached rates. Empty and Error replace the list with an error state, and any other
        // state changes nothing.
        switch (response.getState()) {
            case HasData:
            case CacheWithLoading:
                hideEmptyState(contentView);
                showRates(response.getCurrency());
                break;
            case ErrorWithCache:
                showRates(response.getCurrency());
                showErrorMessage(response.getError());
                break;
            case Empty:
                showErrorState(contentView, RestErrorType.EMPTY);
                break;
            case Error:
                showErrorState(contentView, response.getError());
                break;
            default:
                break;
        }
    }

    /**
     * Rows follow the order of the user's currency codes; codes the server no longer lists are
     * left out.
     */
    private void showRates(ExchangeRateData data) {
        if (data == null || editMode) return;
        rateData = data;
        // A missing rate list counts as empty, so only the add row is shown.
        List<ExchangeRate> rates = data.getExchangeRateList() == null
                ? new ArrayList<ExchangeRate>() : data.getExchangeRateList();

        List<ItemInfo> items = new ArrayList<>();
        // The outer loop over the user's codes sets the order, and the break keeps only the first
        // matching rate. For example, settings [USD, JPY, EUR] and server rates [EUR, USD] give
        // rows USD, EUR and then the add row.
        for (String code : getSettings().getExchangeRates()) {
            for (ExchangeRate rate : rates) {
                if (code.equals(rate.getCurrencyCode())) {
                    // Each row gets the response's whole threshold list, or an empty list when
                    // there is none.
                    items.add(new RateItem(rate, data.getThresholdList() == null
                            ? new ArrayList() : data.getThresholdList()));
                    break;
                }
            }
        }
        // The add row always comes last. It is not a RateItem, so saveList ignores it and
        // onPositionChanged never removes it.
        items.add(new CurrencySectionItem(getString(R.string.add_currency)));
        adapter.setItems(items);
    }

    /**
     * Stores the rows' order as the user's currency list; codes no longer on it get their alerts
     * turned off. Fewer than three rows are not stored and edit mode stays on.
     */
    private boolean saveList() {
        List<String> codes = new ArrayList<>();
        // Reads the rows in their current order, after any drags and deletions.
        for (ItemInfo item : adapter.getItems()) {
            if (item instanceof RateItem) {
                codes.add(((RateItem) item).getItem().getCurrencyCode());
            }
        }
        if (codes.size() < 3) {
            showAlertDialog("", getString(R.string.please_select_three_item));
            return false;
        }
        UserSettings settings = getSettings();
        // Old codes minus new codes gives the deleted currencies. For example, old [USD, JPY, EUR,
        // GBP] and new [EUR, USD, JPY] give [GBP], whose alerts are turned off.
        List<String> removed = new ArrayList<>(settings.getExchangeRates());
        removed.removeAll(codes);
        if (!removed.isEmpty()) {
            HolderRegistry.getSharedHolder().post(new DisableCurrencyNotificationsRequest(removed));
        }
        // The loaded settings object is changed in place and then stored as the exchange-rate
        // field.
        settings.setExchangeRates(codes);
        AppManager.getUserProfileModule().updateProfileField(ContentType.ExchangeRate, settings);
        return true;
    }

    // Delete button of a row in edit mode.
    @Override
    public void onPositionChanged(int position) {
        // Checks the range and the type, so a stale position or the add row is ignored.
        if (position >= 0 && position < adapter.getItemCount()
                && adapter.getItem(position) instanceof RateItem) {
            adapter.removeItem(position);
        }
    }

    // A row tapped outside edit mode opens the rate's detail.
    @Override
    public void onItemChanged(ExchangeRate rate) {
        // The base value is zero when no data or no base currency has arrived yet.
        BigDecimal baseValue = rateData != null && rateData.getBaseCurrency() != null
                ? rateData.getBaseCurrency().getCurrencyValue() : BigDecimal.ZERO;
        CurrencyFragment fragment = CurrencyFragment.newInstance(rate,
                rateData != null ? rateData.getThresholdList() : null, baseValue);
        HolderRegistry.getSharedHolder().post(new StartFragmentAction("CurrencyFragment", fragment));
    }

    @Override
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    @Override
    public boolean isTabVisible() {
        return true;
    }

    @Override
    public TabId getTabId() {
        return null;
    }

    @Override
    public Object getTab() {
        return null;
    }
}
