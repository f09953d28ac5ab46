/*
 * Display callbacks driven by ResourcePresenter: currency and material lists, an unread total,
 * errors, and whether the user's saved currency and material selections are empty.
 */
package biz.drarenor.iwc.bossattraction.v3.presenter2;

import biz.drarenor.iwc.core.restful.RestErrorType;
import biz.drarenor.iwc.core.restful.external.currency.model.ExchangeRate;
import biz.drarenor.iwc.core.restful.external.material.model.MaterialPrice;

import java.util.List;

public interface ResourceView {
    void showCurrencies(List<ExchangeRate> data);

    void showMaterials(List<MaterialPrice> data);

    void showMaterialCount(int total);

    void showErrorMessage(RestErrorType error);

    void showNoCurrencies();

    void showHasCurrencies();

    void showNoMaterials();

    void showHasMaterials();
}
