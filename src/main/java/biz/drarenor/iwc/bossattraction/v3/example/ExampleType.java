/*
 * Lists each example screen with the mipmap image the example fragment shows for it; constants are
 * grouped by page, and getDefault picks the fallback used when no type is given.
 */
package biz.drarenor.iwc.bossattraction.v3.example;

import biz.drarenor.iwc.bossattraction.R;

/**
 * Constants are persisted by name in fragment arguments, so renaming one changes what saved
 * arguments resolve to.
 */
public enum ExampleType {

    //region : financialPage
    FinancialData(R.mipmap.img_finance_01),
    RatioAnalytic(R.mipmap.img_finance_02),
    CompareCompany(R.mipmap.img_finance_03),
    ComparePeriod(R.mipmap.img_finance_04),
    CompareIndustry(R.mipmap.img_finance_05),
    BudgetAchieve(R.mipmap.img_finance_06),
    FinancialWarning(R.mipmap.img_finance_07),
    //endregion

    IndicatorTrending(R.mipmap.example_3),

    // region : ProjectList
    ProjectList(R.mipmap.example_13),
    // endregion : ProjectList



    //region : InternalOperation Page
    InternalOperationHome(R.mipmap.img_operate_01),

        // region : sales section
        SignedInternalOperation(R.mipmap.img_operate_02),
        SignedComparePeriod(R.mipmap.img_operate_03),

        ShipmentInternalOperation(R.mipmap.img_operate_04),
        ShipmentComparePeriod(R.mipmap.img_operate_05),
        ShipmentCompareTarget(R.mipmap.img_operate_06),

        ReceiptInternalOperation(R.mipmap.img_operate_07),
        ReceivableCondition(R.mipmap.img_operate_08),
        ReceiptCompareTarget(R.mipmap.img_operate_09),

        //endregion : sales section

        //region :produce section
            ProduceOverdue(R.mipmap.img_operate_11),
            ProduceUnfinished(R.mipmap.img_operate_10),

            ProduceTrendChart(R.mipmap.img_operate_12),
        // endregion :produce section

        //region :stock section
            StockOverview(R.mipmap.img_operate_13),
            StockSluggishRate(R.mipmap.img_operate_14),
            StockCategorySluggishRate(R.mipmap.img_operate_15),
        //endregion :stock section

    // endregion : InternalOperation Page


    //region : storePage
    StoreInternalOperation(R.mipmap.store_01_img),
    StoreComparePeriod(R.mipmap.store_02_img),
    //endregion : storePage

    ;





    /**
     * Mipmap resource id handed to Glide by the example fragment.
     */
    private int imageResId;
    ExampleType(int imageResId){
        this.imageResId = imageResId;
    }

    public int getImageResId(){
        return imageResId;
    }

    /**
     * Used by ExampleFragment when its arguments carry no type name.
     */
    public static ExampleType getDefault(){
        return InternalOperationHome;
    }


}
