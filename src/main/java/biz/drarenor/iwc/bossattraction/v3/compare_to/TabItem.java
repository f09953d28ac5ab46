/*
 * Describes one pager tab: its type picks the fragment TabPagerAdapter builds, and its title
 * labels the tab.
 */
package biz.drarenor.iwc.bossattraction.v3.compare_to;

public interface TabItem {
    TabType getType();
    String getTitle();

    enum TabType {
        CompareIndustry,
        IndicatorTrending,
        Project,
        CompareCompany,
        ComparePeriod,
        BudgetAchieve
    }
}
