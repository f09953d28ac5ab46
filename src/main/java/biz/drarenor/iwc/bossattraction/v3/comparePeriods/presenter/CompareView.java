/*
 * Callbacks a presenter uses to switch the screen among empty, failure, error and data states, and
 * to read the currency code for exchange rates.
 */
package biz.drarenor.iwc.bossattraction.v3.comparePeriods.presenter;

import biz.drarenor.iwc.core.adapter.ItemInfo;
import biz.drarenor.iwc.core.restful.RestErrorType;

import java.util.List;

public interface CompareView {
	void showEmpty();

	void showFailure();

	void showData(List<ItemInfo> data, boolean refreshing);

	String getCurrencyCode();

	void showError(RestErrorType errors);

	void showMessage(RestErrorType error);
}
