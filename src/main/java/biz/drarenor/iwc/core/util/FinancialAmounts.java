/*
 * Rescales monetary amounts held as text in report model objects by a BigDecimal multiplier,
 * changing the objects in place. Every amount goes through multiplyAmount, which leaves null or
 * unparsable text untouched, and the scale methods walk each model's nested lists, applying the
 * same multiplier at every level. Calling a scale method twice multiplies twice, so each object
 * graph should be scaled once. Null leaf records and nested detail lists are skipped, but the top
 * object and any list looped over directly must be non-null.
 */
package biz.drarenor.iwc.core.util;

import biz.drarenor.iwc.core.restful.financial.overdue.model.OverdueAging;
import biz.drarenor.iwc.core.restful.financial.overdue.model.OverdueData;
import biz.drarenor.iwc.core.restful.financial.overdue.model.OverdueDetail;
import biz.drarenor.iwc.core.restful.financial.snapshot.collection.model.CollectionValue;
import biz.drarenor.iwc.core.restful.financial.snapshot.contract.model.DimensionSummary;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.AreaDimension;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.AreaEntry;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.BaseSnapshotEntry;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.CurrencyDetail;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.CurrencyValues;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.CustomerDetail;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.CustomerDimension;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.DayDimension;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.DayEntry;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.DaySummary;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.DayDimension2;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.DepartmentDetail;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.DepartmentDimension;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.GroupSnapshot;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.MonthValueDetail;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.MonthlyValue;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.PeriodValue;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.ProductDimension;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.ProductTypeDimension;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.ProductTypeEntry;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.ProductTypeStoreEntry;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.ProfitSummary;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.SalesPersonDimension;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.SalesPersonEntry;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.SnapshotSummary;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.SnapshotTotal;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.StoreDimension;
import biz.drarenor.iwc.core.restful.financial.snapshot.entity.StoreEntry;
import biz.drarenor.iwc.core.restful.financial.snapshot.entry.Entry2;

import java.math.BigDecimal;
import java.util.List;

public class FinancialAmounts
{
    /**
     * Empty text, "N/A" or any other value BigDecimal cannot parse is returned as is. "12.5" times
     * 1000 gives "12500.0", and "12500" times 0.0001 gives "1.2500", because the result's scale is
     * the sum of both scales; toPlainString writes a result such as 1E+3 out as "1000".
     */
    public static String multiplyAmount(String amountText, BigDecimal multiplier)
    {
        if (amountText == null || multiplier == null)
            return amountText;

        try
        {
            return multiplier.multiply(new BigDecimal(amountText)).toPlainString();
        }
        catch (NumberFormatException e)
        {
            return amountText;
        }
    }

    /**
     * Scales value and target; a null record is skipped and a null field stays null.
     */
    public static void scaleAmountRecord(BaseSnapshotEntry record, BigDecimal multiplier)
    {
        if (record == null)
            return;

        record.setValue(multiplyAmount(record.getValue(), multiplier));
        record.setTarget(multiplyAmount(record.getTarget(), multiplier));
    }

    /**
     * An entry's amount is the text its getCode returns, and setName writes it back. A null entry
     * is skipped.
     */
    public static void scaleAmountRecord(Entry2 record, BigDecimal multiplier)
    {
        if (record == null)
            return;

        record.setName(multiplyAmount(record.getCode(), multiplier));
    }

    /**
     * Accepts a list of any Entry2 subtype; a null list is skipped, and scaleDetailEntry skips
     * null elements.
     */
    public static void scaleDetailList(List<? extends Entry2> details, BigDecimal multiplier)
    {
        if (details == null)
            return;

        for (Entry2 detail : details)
            scaleDetailEntry(detail, multiplier);
    }

    public static void scaleDetailEntry(Entry2 detail, BigDecimal multiplier)
    {
        if (detail == null)
            return;

        // This is the same getCode-to-setName step as the Entry2 overload of scaleAmountRecord.
        detail.setName(multiplyAmount(detail.getCode(), multiplier));
    }

    /**
     * Scales the dimension's own amounts, then each entry and its store list; the dimension and
     * its entry list must be non-null, while null store lists are skipped.
     */
    public static void scaleProductTypeDimension(ProductTypeDimension dimension, BigDecimal multiplier)
    {
        scaleAmountRecord(dimension, multiplier);

        for (ProductTypeStoreEntry entry : dimension.getEntries())
        {
            scaleAmountRecord(entry, multiplier);
            scaleDetailList(entry.getStoreList(), multiplier);
        }
    }

    public static void scaleStoreDimension(StoreDimension dimension, BigDecimal multiplier)
    {
        scaleAmountRecord(dimension, multiplier);

        for (StoreEntry entry : dimension.getEntries())
        {
            // memberValueSum is one more amount on store entries, scaled alongside the entry's own
            // amounts and its product list.
            entry.setMemberValueSum(multiplyAmount(entry.getMemberValueSum(), multiplier));
            scaleAmountRecord(entry, multiplier);
            scaleDetailList(entry.getProductList(), multiplier);
        }
    }

    /**
     * Same walk as the product-type dimension, over day entries and their store lists.
     */
    public static void scaleDayDimension(DayDimension dimension, BigDecimal multiplier)
    {
        scaleAmountRecord(dimension, multiplier);

        for (DayEntry entry : dimension.getEntries())
        {
            scaleAmountRecord(entry, multiplier);
            scaleDetailList(entry.getStoreList(), multiplier);
        }
    }

    /**
     * Each customer entry carries two nested lists, products and sales persons, and both are
     * scaled; either may be null.
     */
    public static void scaleCustomerDimension(CustomerDimension dimension, BigDecimal multiplier)
    {
        scaleAmountRecord(dimension, multiplier);

        for (CustomerDetail entry : dimension.getEntries())
        {
            scaleAmountRecord(entry, multiplier);
            scaleDetailList(entry.getProductList(), multiplier);
            scaleDetailList(entry.getSalesPersonList(), multiplier);
        }
    }

    /**
     * Product-type entries here carry customer lists rather than store lists.
     */
    public static void scaleProductDimension(ProductDimension dimension, BigDecimal multiplier)
    {
        scaleAmountRecord(dimension, multiplier);

        for (ProductTypeEntry entry : dimension.getEntries())
        {
            scaleAmountRecord(entry, multiplier);
            scaleDetailList(entry.getCustomerList(), multiplier);
        }
    }

    public static void scaleDepartmentDimension(DepartmentDimension dimension, BigDecimal multiplier)
    {
        scaleAmountRecord(dimension, multiplier);

        for (DepartmentDetail entry : dimension.getEntries())
        {
            scaleAmountRecord(entry, multiplier);

            // The sales-person list is looped over directly, so every department entry needs a
            // non-null one; each sales person's customer and product records may be null.
            for (SalesPersonEntry nestedEntry : entry.getSalesPersonList())
            {
                scaleAmountRecord(nestedEntry, multiplier);
                scaleAmountRecord(nestedEntry.getCustomerEntity(), multiplier);
                scaleAmountRecord(nestedEntry.getProductEntity(), multiplier);
            }
        }
    }

    /**
     * Same per-entry steps as for the sales persons nested in departments, applied at the top
     * level.
     */
    public static void scaleSalesPersonDimension(SalesPersonDimension dimension, BigDecimal multiplier)
    {
        scaleAmountRecord(dimension, multiplier);

        for (SalesPersonEntry entry : dimension.getEntries())
        {
            scaleAmountRecord(entry, multiplier);
            scaleAmountRecord(entry.getCustomerEntity(), multiplier);
            scaleAmountRecord(entry.getProductEntity(), multiplier);
        }
    }

    /**
     * Area entries are scaled like sales-person entries: the entry, then its customer and product
     * records.
     */
    public static void scaleAreaDimension(AreaDimension dimension, BigDecimal multiplier)
    {
        scaleAmountRecord(dimension, multiplier);

        for (AreaEntry entry : dimension.getEntries())
        {
            scaleAmountRecord(entry, multiplier);
            scaleAmountRecord(entry.getCustomerEntity(), multiplier);
            scaleAmountRecord(entry.getProductEntity(), multiplier);
        }
    }

    /**
     * Entries come from getDetailList, and each one also has an accumulation amount, scaled
     * besides its own amounts and its customer list.
     */
    public static void scaleDaySummaryDimension(DayDimension2 dimension, BigDecimal multiplier)
    {
        scaleAmountRecord(dimension, multiplier);

        for (DaySummary entry : dimension.getDetailList())
        {
            scaleAmountRecord(entry, multiplier);
            entry.setAccumulation(multiplyAmount(entry.getAccumulation(), multiplier));
            scaleDetailList(entry.getCustomerList(), multiplier);
        }
    }

    /**
     * There are no null checks here: the summary, its detail list and every nested detail list
     * must be non-null. Accumulate value, value sum and every collection value are scaled.
     */
    public static void scaleSnapshotSummary(SnapshotSummary summary, BigDecimal multiplier)
    {
        summary.setValue(multiplyAmount(summary.getValue(), multiplier));
        summary.setTarget(multiplyAmount(summary.getTarget(), multiplier));

        for (DimensionSummary dimensionSummary : summary.getDetailList())
        {
            dimensionSummary.setAccumulateValue(multiplyAmount(dimensionSummary.getAccumulateValue(), multiplier));
            dimensionSummary.setValueSum(multiplyAmount(dimensionSummary.getValueSum(), multiplier));

            for (CollectionValue collectionValue : dimensionSummary.getDetailList())
                collectionValue.setValue(multiplyAmount(collectionValue.getValue(), multiplier));
        }
    }

    /**
     * Only the map's values are walked; the keys stay as they are. Each monthly value has its
     * accumulate value and its value scaled.
     */
    public static void scaleCurrencyValues(CurrencyValues values, BigDecimal multiplier)
    {
        for (CurrencyDetail detail : values.getValueMap().values())
        {
            for (MonthlyValue value : detail.getValueList())
            {
                value.setAccumulateValue(multiplyAmount(value.getAccumulateValue(), multiplier));
                value.setValue(multiplyAmount(value.getValue(), multiplier));
            }
        }
    }

    /**
     * Scales the totals, then each month detail's value and target; the total and its detail list
     * must be non-null.
     */
    public static void scaleSnapshotTotal(SnapshotTotal total, BigDecimal multiplier)
    {
        total.setTotalValue(multiplyAmount(total.getTotalValue(), multiplier));
        total.setTotalTarget(multiplyAmount(total.getTotalTarget(), multiplier));

        for (MonthValueDetail detail : total.getDetailList())
        {
            detail.setValue(multiplyAmount(detail.getValue(), multiplier));
            detail.setTarget(multiplyAmount(detail.getTarget(), multiplier));
        }
    }

    /**
     * Profit total, target profit total and every period's value and target are scaled; the
     * summary and its detail list must be non-null.
     */
    public static void scaleProfitSummary(ProfitSummary summary, BigDecimal multiplier)
    {
        summary.setProfitTotal(multiplyAmount(summary.getProfitTotal(), multiplier));
        summary.setTargetProfitTotal(multiplyAmount(summary.getTargetProfitTotal(), multiplier));

        for (PeriodValue detail : summary.getProfitDetail())
        {
            detail.setValue(multiplyAmount(detail.getValue(), multiplier));
            detail.setTarget(multiplyAmount(detail.getTarget(), multiplier));
        }
    }

    /**
     * The overall total and its line items are scaled first, then each of the six aging buckets;
     * the buckets may be null, but the data object may not.
     */
    public static void scaleOverdueData(OverdueData data, BigDecimal multiplier)
    {
        data.setOverdueTotal(multiplyAmount(data.getOverdueTotal(), multiplier));
        scaleLineItems(data.getOverdueDetails(), multiplier);

        scaleOverdueAging(data.getOverdueTotal0To30(), multiplier);
        scaleOverdueAging(data.getOverdueTotal31To60(), multiplier);
        scaleOverdueAging(data.getOverdueTotal61To90(), multiplier);
        scaleOverdueAging(data.getOverdueTotal91To180(), multiplier);
        scaleOverdueAging(data.getOverdueTotal181To360(), multiplier);
        scaleOverdueAging(data.getOverdueTotalOver361(), multiplier);
    }

    /**
     * A bucket holds its own total plus a list of line items, which are scaled the same way as the
     * top-level details.
     */
    public static void scaleOverdueAging(OverdueAging aging, BigDecimal multiplier)
    {
        if (aging == null)
            return;

        aging.setTotal(multiplyAmount(aging.getTotal(), multiplier));
        scaleLineItems(aging.getDetails(), multiplier);
    }

    public static void scaleLineItems(List<OverdueDetail> lineItems, BigDecimal multiplier)
    {
        if (lineItems == null)
            return;

        // Each line item has seven amounts: the total and six aging columns that match the
        // buckets. The list may be null, but its items may not.
        for (OverdueDetail lineItem : lineItems)
        {
           lineItem.setOverdueTotal(multiplyAmount(lineItem.getOverdueTotal(), multiplier));
           lineItem.setOverdue0To30(multiplyAmount(lineItem.getOverdue0To30(), multiplier));
           lineItem.setOverdue31To60(multiplyAmount(lineItem.getOverdue31To60(), multiplier));
           lineItem.setOverdue61To90(multiplyAmount(lineItem.getOverdue61To90(), multiplier));
           lineItem.setOverdue91To180(multiplyAmount(lineItem.getOverdue91To180(), multiplier));
           lineItem.setOverdue181To360(multiplyAmount(lineItem.getOverdue181To360(), multiplier));
           lineItem.setOverdueOver361(multiplyAmount(lineItem.getOverdueOver361(), multiplier));
        }
    }

    /**
     * 类型 GroupSnapshot里面有三个值需要缩放
     */
    public static void scaleGroupSnapshot(GroupSnapshot groupSnapshot,BigDecimal multiplier){

        // Value is written from getName2 and target from getCode, so those two getters must return
        // the amounts to scale; newest value is scaled in place.
        groupSnapshot.setValue(multiplyAmount(groupSnapshot.getName2(),multiplier));
        groupSnapshot.setTarget(multiplyAmount(groupSnapshot.getCode(),multiplier));
        groupSnapshot.setNewestValue(multiplyAmount(groupSnapshot.getNewestValue(),multiplier));
    }

}
