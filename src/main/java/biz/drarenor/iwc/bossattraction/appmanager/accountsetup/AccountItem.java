/*
 * Defines the fixed set of financial statement account items, each pairing a numeric account code
 * string with an Android string resource for its display name. findByCode maps a code back to its
 * constant and falls back to Default. getByCategory hands out a preset, ordered list of items for
 * a SubjectType from a static map. DefaultData turns several of the constants into code strings
 * for the default settings lists, and SuspendList gathers the codes of seven further items that
 * sit in no category list. Static state is built once, during class initialization, in textual
 * order: the constants first, then SuspendList, then the per-category lists, and finally the map.
 */
package biz.drarenor.iwc.bossattraction.appmanager.accountsetup;

import biz.drarenor.iwc.bossattraction.R;
import biz.drarenor.iwc.core.restful.financial.subject.SubjectType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum AccountItem {

    // asset

    // 資產總計
    Asset("01", R.string.account_name_01),

    // 流動資產
    TotalCurrentAssets("0111", R.string.account_name_total_current_assets),

    // 非流動資產
    TotalNonCurrentAssets("0114", R.string.account_name_total_non_current_assets),

    // 現金及約當現金
    CashAndCashEquivalents("01111100", R.string.account_name_01111100),

    // 應收帳款淨額
    NetAccountsReceivable("01111200", R.string.account_name_net_accounts_receivable),

    // 應收票據淨額
    NetNotesReceivable("01111201", R.string.account_name_net_notes_receivable),

    // 其他應收款
    OtherReceivables("01111203", R.string.account_name_01111203),

    // 存貨
    Inventories("01111270", R.string.account_name_inventories),

    // 預付款項
    Prepayments("01111280", R.string.account_name_01111280),

    // 不動產、廠房及設備
    PermanentAssets("01141500", R.string.account_name_permanent_assets),

    // 負債及股東權益

    // 負債總計
    Liabilities("02", R.string.account_name_02),

    // 流動負債
    CurrentLiabilities("0221", R.string.account_name_0221),

    // 非流動負債
    TotalNonCurrentLiabilities("0225", R.string.account_name_non_current_liabilities),

    // 短期借款
    ShortTermLoan("02212110", R.string.account_name_short_term_loan),

    // 應付票據
    NotesPayable("02212201", R.string.account_name_notes_payable),

    // 應付帳款
    AccountsPayable("02212202", R.string.account_name_accounts_payable),

    // 其他應付款
    OtherPayables("02212204", R.string.account_name_02212204),

    // 本期應付所得稅
    IncomeTaxPayable("02212230", R.string.account_name_02212230),

    // 預收貨款
    UnearnedReceipts("02212320", R.string.account_name_02212320),

    // 長期負債
    Long_TermDebtPayable("02252540", R.string.account_name_02252540),

    // 遞延所得稅負債
    DeferredIncomeTaxLiabilities("02252630", R.string.account_name_02252630),

    // 股東權益總計
    OwnerEquity("03", R.string.account_name_03),

    // 資本公積
    AdditionalPaid_InCapital("0332", R.string.account_name_0332),

    // 保留盈餘
    RetainedEarnings("0333", R.string.account_name_0333),

    // 其他權益
    EquityAdjustments("0334", R.string.account_name_0334),

    // 股本
    Capital("03313110", R.string.account_name_03313110),

    // 公式 營業收入

    // 總收入
    OperatingRevenue("0440", R.string.account_name_operating_revenue),

    // 營業收入淨額
    SalesRevenue("04404161", R.string.account_name_04404161),

    // 支出

    // 總支出
    OperatingCost("0550", R.string.account_name_operating_cost),

    // 營業支出
    OperatingExpense("0560", R.string.account_name_0560),

    // 營業利益
    OperatingIncome("0569", R.string.account_name_0569),

    // 業外損益
    NetNon_OperatingIncome("0570", R.string.account_name_0570),

    // 銷貨成本
    CostOfGoodsSold("05505190", R.string.account_name_05505190),

    // 銷貨費用
    SalesExpense("05505231", R.string.account_name_sales_expense),

    // 管理費用
    ManagementCosts("05505232", R.string.account_name_management_costs),

    // 研究發展費用
    ResearchAndDevelopmentExpenses("05505233", R.string.account_name_research_and_development_expenses),

    // 其他

    // 營業毛利
    GrossProfit("06005950", R.string.account_name_06005950),

    // 稅前淨利
    Pre_Tax_Income("06007900", R.string.account_name_06007900),

    // 所得稅費用
    IncomeTax("06007950", R.string.account_name_income_tax),

    // 淨利
    NetIncome("06008200", R.string.account_name_net_income),

    // 每股盈餘
    EPS("06009750", R.string.account_name_eps),

    // 現金流量

    // 營業活動
    CashFlowsFromUsedInOperatingActivities("0701", R.string.account_name_0701),

    // 投資活動
    NetCashFlowsFromUsedInInvestingActivities("0702", R.string.account_name_0702),

    // 籌資活動
    CashFlowsFromUsedInFinancingActivities("0703", R.string.account_name_0703),

    // 短期票券
    Receivable("0111120", R.string.account_name_receivable),

    // 流動負債總計
    TotalCurrentLiabilities("0221", R.string.account_name_total_current_liabilities),

    // 其他流動資產
    OtherCurrentAssets("01111320", R.string.account_name_other_current_assets),

    // 其他非流動資產
    OtherNonCurrentAssets("01141900", R.string.account_name_other_non_current_assets),

    // 其他流動負債
    OtherCurrentLiabilities("02212350", R.string.account_name_other_current_liabilities),

    // 少數股權
    MinorityStockholderInterest("03310032", R.string.account_name_03310032),

    // 庫藏股票
    TreasuryStock("03313500", R.string.account_name_03313500),

    // 利息費用
    InterestExpense("05505010", R.string.account_name_interest_expense),

    // 薪資成本
    PayrollCosts("05505234", R.string.account_name_payroll_costs),

    // 金融成本
    FinanceCosts("05707050", R.string.account_name_05707050),

    // 其他綜合損益
    OtherCompositeIncome("06838390", R.string.account_name_06838390),

    // 本期綜合損益
    ComprehensiveIncome("06008600", R.string.account_name_06008600),

    /**
     * Fallback that findByCode returns when no other code matches; it is in no category list and
     * not in SuspendList.
     */
    Default("", R.string.account_name_default),
    ;

    /**
     * Holds code strings rather than constants, and its seven items appear in no list served by
     * getByCategory. It can call getCode here because enum constants are created before any other
     * static field, so each code is already set.
     */
    public static final List<String> SuspendList = new ArrayList<String>() {{
        add(MinorityStockholderInterest.getCode());
        add(TreasuryStock.getCode());
        add(InterestExpense.getCode());
        add(PayrollCosts.getCode());
        add(FinanceCosts.getCode());
        add(OtherCompositeIncome.getCode());
        add(ComprehensiveIncome.getCode());
    }};

    /**
     * Account code that findByCode compares with String.equals. Codes are not unique:
     * CurrentLiabilities and TotalCurrentLiabilities both carry "0221".
     */
    private String code;
    /**
     * R.string id of the display name; it is an int id, not the text, so showing the name needs a
     * Context or Resources lookup.
     */
    private int resourceId;

    AccountItem(String code, int resourceId) {
        this.code = code;
        this.resourceId = resourceId;
    }

    public String getCode() {
        return code;
    }

    public int getResourceId() {
        return this.resourceId;
    }

    /**
     * Scans values() in declaration order and returns the first exact match, so findByCode("0221")
     * yields CurrentLiabilities and never TotalCurrentLiabilities. A null or unknown code matches
     * nothing, because equals(null) is false, and yields Default, so the result is never null.
     * Each call walks a fresh copy of the constants array.
     */
    public static AccountItem findByCode(String code) {
        for (AccountItem item : AccountItem.values()) {
            if (item.getCode().equals(code)) {
                return item;
            }
        }

        return Default;
    }

    /**
     * Asset items in the exact order getByCategory returns them, with the totals first and the
     * details after; reordering this list reorders what callers receive.
     */
    private static final List<AccountItem> assetItems = new ArrayList<AccountItem>(){{
        add(Asset);
        add(TotalCurrentAssets);
        add(TotalNonCurrentAssets);
        add(CashAndCashEquivalents);
        add(NetAccountsReceivable);
        add(NetNotesReceivable);
        add(OtherReceivables);
        add(Inventories);
        add(Prepayments);
        add(PermanentAssets);
    }};

    private static final List<AccountItem> liabilityItems = new ArrayList<AccountItem>(){{
        add(Liabilities);
        add(CurrentLiabilities);
        add(TotalNonCurrentLiabilities);
        add(ShortTermLoan);
        add(NotesPayable);
        add(AccountsPayable);
        add(OtherPayables);
        add(IncomeTaxPayable);
        add(UnearnedReceipts);
        add(Long_TermDebtPayable);
        add(DeferredIncomeTaxLiabilities);
    }};

    private static final List<AccountItem> equityItems = new ArrayList<AccountItem>(){{
        add(OwnerEquity);
        add(AdditionalPaid_InCapital);
        add(RetainedEarnings);
        add(EquityAdjustments);
        add(Capital);
    }};

    private static final List<AccountItem> incomeItems = new ArrayList<AccountItem>(){{
        add(OperatingRevenue);
        add(SalesRevenue);
    }};

    /**
     * Expense category: every code here starts with "05", including OperatingIncome and
     * NetNon_OperatingIncome.
     */
    private static final List<AccountItem> expenseItems = new ArrayList<AccountItem>(){{
        add(OperatingCost);
        add(OperatingExpense);
        add(OperatingIncome);
        add(NetNon_OperatingIncome);
        add(CostOfGoodsSold);
        add(SalesExpense);
        add(ManagementCosts);
        add(ResearchAndDevelopmentExpenses);
    }};

    /**
     * Items whose codes start with "06"; the map files them under SubjectType.Other.
     */
    private static final List<AccountItem> otherItems = new ArrayList<AccountItem>(){{
        add(GrossProfit);
        add(Pre_Tax_Income);
        add(IncomeTax);
        add(NetIncome);
        add(EPS);
    }};

    private static final List<AccountItem> cashFlowItems = new ArrayList<AccountItem>(){{
        add(CashFlowsFromUsedInOperatingActivities);
        add(NetCashFlowsFromUsedInInvestingActivities);
        add(CashFlowsFromUsedInFinancingActivities);
    }};

    /**
     * Must stay below the seven lists. Static fields initialize in textual order, and
     * ConcurrentHashMap rejects null values, so moving this field above the lists would make put
     * throw and class initialization fail. Each list is stored by reference.
     */
    private static final Map<SubjectType, List<AccountItem>> itemsByCategory = new ConcurrentHashMap<SubjectType, List<AccountItem>>(){{
        put(SubjectType.Assets, assetItems);
        put(SubjectType.Liabilities, liabilityItems);
        put(SubjectType.Interests, equityItems);
        put(SubjectType.Income, incomeItems);
        put(SubjectType.Expenses, expenseItems);
        put(SubjectType.Other, otherItems);
        put(SubjectType.CashFlow, cashFlowItems);
    }};

    /**
     * Returns the shared list itself, so a change one caller makes is seen by every later caller.
     * A SubjectType that is not among the seven put into the map gives null, and a null argument
     * makes ConcurrentHashMap.get throw NullPointerException.
     */
    public static List<AccountItem> getByCategory(SubjectType subjectType) {
        return itemsByCategory.get(subjectType);
    }
}
