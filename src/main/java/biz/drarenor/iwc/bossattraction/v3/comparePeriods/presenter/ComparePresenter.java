/*
 * Drives a compare-periods screen: load registers on the shared holder registry, shows the empty
 * state and requests data from the subclass plus an exchange-rate map, while refresh repeats the
 * requests without registering again. Bus events reach onEventReceived on the main thread; a
 * currency map whose base code matches the view's replaces the rates and triggers refreshUi, and
 * any other event goes to handleEvent. Subclasses scale their snapshot with applyExchangeRate.
 */
package biz.drarenor.iwc.bossattraction.v3.comparePeriods.presenter;

import biz.drarenor.iwc.bossattraction.bus.HolderRegistry;
import biz.drarenor.iwc.bossattraction.bus.ValueHolder;
import biz.drarenor.iwc.bossattraction.resources.SessionManager;
import biz.drarenor.iwc.bossattraction.currencyhandler.CurrencyHandler;
import biz.drarenor.iwc.bossattraction.resources.currency.CurrencyRequestType;
import biz.drarenor.iwc.bossattraction.currencyevent.CurrencyMapEvent;
import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.CurrencyValues;
import biz.drarenor.iwc.core.util.FinancialAmounts;
import biz.drarenor.iwc.core.util.ViewUtils;
import biz.drarenor.iwc.dispatcher.api.MainEventListener;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class ComparePresenter implements MainEventListener<ValueHolder> {
	public CompareView view;
	protected CurrencyValues snapshot;
	/**
	 * Compared by reference, so an equal but distinct record is still scaled.
	 */
	private CurrencyValues scaledSnapshot;
	/**
	 * Keyed by currency code, reset to empty on every currency request and replaced whole when a
	 * matching map arrives.
	 */
	protected Map<String, BigDecimal> exchangeRates = new HashMap<>();

	public ComparePresenter(CompareView view) {
		this.view = view;
	}

	public void load() {
		// Only load registers, and its pair is the unregister call from the fragment's
		// onDestroyView.
		HolderRegistry.getSharedHolder().register(this);
		view.showEmpty();
		snapshot = null;
		loadData(false);
		fetchCurrencyMap(false);
	}

	public void refresh() {
		snapshot = null;
		loadData(true);
		fetchCurrencyMap(true);
	}

	public abstract void loadData(boolean forceRefresh);

	protected void fetchCurrencyMap(boolean forceRefresh) {
		// While this map is empty, getExchangeRate yields ONE, so amounts stay unscaled until a
		// matching map arrives.
		exchangeRates = new HashMap<>();
		CurrencyHandler.Companion.getInstance().updateCurrency(view.getCurrencyCode(), forceRefresh);
	}

	protected BigDecimal getExchangeRate() {
		BigDecimal rate = exchangeRates.get(SessionManager.getInstance().getCurrentUser().getCurrency());
		return rate == null ? BigDecimal.ONE : rate;
	}

	protected CurrencyValues applyExchangeRate(CurrencyValues entity) {
		// Scales the given record in place and returns that same object; a record already scaled
		// (a later currency map for the same snapshot) is left as it is.
		if (entity != scaledSnapshot) {
			FinancialAmounts.scaleCurrencyValues(entity, getExchangeRate());
			scaledSnapshot = entity;
		}
		return entity;
	}

	public void unregister() {
		HolderRegistry.getSharedHolder().unregister(this);
	}

	protected abstract void refreshUi();

	public void showData(List<ItemInfo> items, boolean refreshing) {
		view.showData(items, refreshing);
	}

	public void onError(RestErrorType errors) {
		view.showError(errors);
	}

	public void showMessage(RestErrorType errors) {
		view.showMessage(errors);
	}

	protected void showFailure() {
		view.showFailure();
	}

	public String getCompanyId() {
		return SessionManager.getInstance().getCurrentAccount();
	}

	public int getThisYear() {
		return ViewUtils.getCurrentYear();
	}

	public int getLastYear() {
		// Both years read the current date on each call rather than a stored value.
		return getThisYear() - 1;
	}

	public int getCurrentMonth() {
		return ViewUtils.getCurrentMonth();
	}

	protected abstract void handleEvent(ValueHolder holder);

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventReceived(ValueHolder holder) {
		// The cast relies on holders carrying GetCurrencyMapResult being CurrencyMapEvent
		// instances.
		if (holder.getValue() == CurrencyRequestType.GetCurrencyMapResult) {
			handleCurrencyMap((CurrencyMapEvent) holder);
		} else {
			handleEvent(holder);
		}
	}

	protected void handleCurrencyMap(CurrencyMapEvent holder) {
		if (!holder.getBaseCurrencyCode().equals(view.getCurrencyCode())) {
			return;
		}
		exchangeRates = holder.getCurrencyMap();
		// refreshUi lets the subclass rebuild its items with the new rates.
		refreshUi();
	}
}
