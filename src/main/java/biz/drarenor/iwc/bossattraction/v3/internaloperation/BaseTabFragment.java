/*
 * Base for tab fragments that show snapshot figures converted into a chosen currency, with an
 * empty state governed by edit permissions. A single bus listener is registered once the activity
 * exists and dropped with the view; it sends currency map results to onCurrencyMapResult and every
 * other event to the subclass's onValueReceived. Subclasses start a rate refresh with
 * updateCurrencyRates, wait for the matching map to land in currencyRates and trigger
 * onDataUpdated, then pass entries through applyCurrency. The session user supplies the app id,
 * agent mode and fallback currency shared by these paths.
 */
package biz.drarenor.iwc.bossattraction.v3.internaloperation;

import android.os.Bundle;
import android.view.View;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.bossattraction.appmanager.AppManager;
import biz.drarenor.iwc.bossattraction.appmanager.permission.PermissionGroup;
import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.common.DataRegion;
import biz.drarenor.iwc.bossattraction.resources.SessionManager;
import biz.drarenor.iwc.bossattraction.resources.currency.CurrencyRequestType;
import biz.drarenor.iwc.bossattraction.currencyevent.CurrencyMapEvent;
import biz.drarenor.iwc.bossattraction.currencyhandler.CurrencyHandler;
import biz.drarenor.iwc.bossattraction.tabs.TabId;
import biz.drarenor.iwc.bossattraction.basefragment.BaseToolbarFragment;
import biz.drarenor.iwc.bossattraction.v3.example.ExampleType;
import biz.drarenor.iwc.bossattraction.v3.emptyview.ExampleEmptyViewHelper;
import biz.drarenor.iwc.bossattraction.v3.viewholder4.OperationEmptyHolder;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.AreaDimension;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.BaseSnapshotEntry;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.CustomerDimension;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.DayDimension;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.DayDimension2;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.DepartmentDimension;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.ProductDimension;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.ProductTypeDimension;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.SalesPersonDimension;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.StoreDimension;
import biz.drarenor.iwc.core.restful.security.group.entity.GroupEntity;
import biz.drarenor.iwc.core.util.FinancialAmounts;
import biz.drarenor.iwc.core.util.StringUtils;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseTabFragment<TabClass> extends BaseToolbarFragment<TabClass> {

    protected abstract void onDataUpdated();

    protected abstract void onValueReceived(ValueHolder eventHolder);

    /**
     * No tab id or tab object is supplied; both getters return null.
     */
    @Override
    public TabId getTabId() {
        return null;
    }

    @Override
    public TabClass getTab() {
        return null;
    }

    protected abstract DetailSection[] getSections();

    protected abstract ExampleType getExampleType();
    protected abstract OperationEmptyHolder getEmptyHolder();

    /**
     * Routes by the event's value: only GetCurrencyMapResult is cast to CurrencyMapEvent, so any
     * other holder reaches onValueReceived as it came.
     */
    private MainEventListener<ValueHolder> eventListener = new MainEventListener<ValueHolder>() {
        @Override
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventReceived(ValueHolder eventHolder) {
            if (eventHolder.getValue() == CurrencyRequestType.GetCurrencyMapResult) {
                onCurrencyMapResult((CurrencyMapEvent) eventHolder);
            } else {
                onValueReceived(eventHolder);
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Binds the example type to the empty holder before the bus is registered, so the empty
        // view is prepared before events start arriving.
        ExampleEmptyViewHelper.INSTANCE.bindExampleType(getEmptyHolder(), getExampleType());

        registerBus();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unregisterBus();
    }

    /**
     * Registers only if absent, so a repeated onActivityCreated does not add the same listener
     * twice.
     */
    private void registerBus() {
        if (!HolderRegistry.getInstance().isRegistered(eventListener)) {
            HolderRegistry.getInstance().register(eventListener);
        }
    }

    private void unregisterBus() {
        HolderRegistry.getInstance().unregister(eventListener);
    }

    @Override
    protected void showEmptyState(View emptyView, String errorMessage) {
        ExampleEmptyViewHelper.INSTANCE.showEmptyView(getEmptyHolder(), !isAgentMode() && hasAnyEditPermission(), false);
    }

    /**
     * Stops at the first allowed section; an empty sections array yields false.
     */
    protected boolean hasAnyEditPermission() {
        for (DetailSection section : getSections()) {
            if (isSectionAllowed(section)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void hideEmptyState(View contentView) {
        ExampleEmptyViewHelper.INSTANCE.hideRootLayout(getEmptyHolder());
    }

    /**
     * Agent-mode users are checked against a fixed role code per section, other users against the
     * section's edit permission group; the default branch returns false.
     */
    protected boolean isSectionAllowed(DetailSection section) {
        switch (section) {
            case Shipment:
                if (isAgentMode()) {
                    return isCodeAllowed("0000200017");
                } else {
                    return isEditAllowed(PermissionGroup.EDIT_SHIPMENT);
                }
            case Signed:
                if (isAgentMode()) {
                    return isCodeAllowed("0000200074");
                } else {
                    return isEditAllowed(PermissionGroup.EDIT_SIGNED);
                }
            case Receipt:
                if (isAgentMode()) {
                    return isCodeAllowed("0000200079");
                } else {
                    return isEditAllowed(PermissionGroup.EDIT_RECEIPT);
                }
            default:
                return false;
        }
    }

    /**
     * Both checks look up the group permissions for the current app id, which is the session
     * user's group uuid.
     */
    protected boolean isCodeAllowed(String code) {
        return AppManager.getGroupPermissionFor(getCurrentAppId()).hasRolePermission(code);
    }

    protected boolean isEditAllowed(PermissionGroup group) {
         return AppManager.getGroupPermissionFor(getCurrentAppId()).hasAnyPermission(group);
    }

    public boolean isAgentMode() {
        return SessionManager.getInstance().getCurrentUser().isIntegration();
    }

    @Override
    public String getCurrentAppId() {
        return SessionManager.getInstance().getCurrentUser().getGroupUuid();
    }

    protected GroupEntity getUser() {
        return SessionManager.getInstance().getCurrentUser();
    }

    /**
     * Prefers the combined operation currency from settings; when that setting is empty, the
     * user's own currency is used instead.
     */
    protected String getCurrencyCode2() {
        String code = AppManager.getSettingsModule().getCombinedOperationCurrency();
        if (StringUtils.isEmpty(code)) {
            return getUser().getCurrency();
        } else {
            return code;
        }
    }

    /**
     * Key for the rate lookup in getRate; it returns the user's currency, not the combined one
     * from getCurrencyCode2.
     */
    protected String getAccountId() {
        return getUser().getCurrency();
    }

    protected String getFormattedCurrency() {
        return DataRegion.getCurrencyName(getCurrencyCode2());
    }

    /**
     * Builds a unit label from the currency name, a slash, then the localized thousand-dollars
     * string.
     */
    protected String getAmountLabel() {
        return getFormattedCurrency() + "/" + activity.getString(R.string.thousand_dollars);
    }

    /**
     * Rates looked up by getAccountId, taken from the last accepted currency map; each update
     * replaces the whole map and nothing is merged.
     */
    protected Map<String, BigDecimal> currencyRates = new HashMap<>();

    /**
     * Empties the rates first, so getRate returns ONE until a matching map arrives, then asks
     * CurrencyHandler to refresh rates for the current base currency, forwarding updateDatabase.
     */
    protected void updateCurrencyRates(boolean updateDatabase) {
        currencyRates = new HashMap<>();
        CurrencyHandler.Companion.getInstance().updateCurrency(getCurrencyCode2(), updateDatabase);
    }

    /**
     * A missing rate leaves amounts unscaled by defaulting to ONE.
     */
    protected BigDecimal getRate() {
        BigDecimal rate = currencyRates.get(getAccountId());
        if (rate == null) {
            rate = BigDecimal.ONE;
        }
        return rate;
    }

    /**
     * Identity of the most recently scaled entry; only that single entry is remembered.
     */
    private BaseSnapshotEntry scaledEntry;

    // Scales the amounts of known snapshot entries by the current rate, once per entry: a later
    // currency map for the same entry leaves it as it is.
    protected BaseSnapshotEntry applyCurrency (BaseSnapshotEntry entry) {
        // The comparison is by reference, not equals, and scaledEntry starts as null, so a null
        // entry passed on the first call comes back as null without scaling.
        if (entry == scaledEntry) {
            return entry;
        }
        scaledEntry = entry;
        BigDecimal rate = getRate();

        // The first matching type wins; an entry of none of these types is returned unchanged, yet
        // it still becomes scaledEntry.
        if (entry instanceof CustomerDimension) {
            FinancialAmounts.scaleAmountRecord((CustomerDimension) entry, rate);
        } else if (entry instanceof ProductDimension) {
            FinancialAmounts.scaleAmountRecord((ProductDimension) entry, rate);
        } else if (entry instanceof DepartmentDimension) {
            FinancialAmounts.scaleAmountRecord((DepartmentDimension) entry, rate);
        } else if (entry instanceof SalesPersonDimension) {
            FinancialAmounts.scaleAmountRecord((SalesPersonDimension) entry, rate);
        } else if (entry instanceof AreaDimension) {
            FinancialAmounts.scaleAmountRecord((AreaDimension) entry, rate);
        } else if (entry instanceof DayDimension2) {
            FinancialAmounts.scaleAmountRecord((DayDimension2) entry, rate);
        } else if (entry instanceof DayDimension) {
            FinancialAmounts.scaleAmountRecord((DayDimension) entry, rate);
        } else if (entry instanceof StoreDimension) {
            FinancialAmounts.scaleAmountRecord((StoreDimension) entry, rate);
        } else if (entry instanceof ProductTypeDimension) {
            FinancialAmounts.scaleAmountRecord((ProductTypeDimension) entry, rate);
        }

        return entry;
    }

    /**
     * Drops results for a different base currency, such as a late map for a code the setting has
     * since moved away from; an accepted map replaces currencyRates before subclasses redraw.
     */
    protected void onCurrencyMapResult(CurrencyMapEvent event) {
        if (!event.getBaseCurrencyCode().equals(getCurrencyCode2())) {
            return;
        }

        currencyRates = event.getCurrencyMap();
        onDataUpdated();
    }
}
