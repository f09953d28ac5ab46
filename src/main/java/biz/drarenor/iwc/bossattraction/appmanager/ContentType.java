/*
 * Enumerates content kinds, each bound to a fixed path string returned by getPath. Some paths
 * differ from the constant names, such as News giving "ViewLaters", so callers need getPath rather
 * than name().
 */
package biz.drarenor.iwc.bossattraction.appmanager;

public enum ContentType {
    News("ViewLaters"),
    Materials("Materials"),
    FavoriteCompany("FavoriteCompany"),
    ExchangeRate("ExchangeRates"),
    Indicator("Indicators"),
    NewsCategory("NewsCategory"),
    OperatingPerformance("OperatingPerformanceSubjectList"),
    ShowGuideMap("ShowGuideMap"),
    GroupPin("GroupPin"),
    OperatingPin("OperatingPin"),
    OperationCombinedList("OperationCombinedList"),
    SnapshotSettingList("CustomSnapshotList");

    private String path;

    ContentType(String path) {
        this.path = path;
    }

    public String getPath() {
        return this.path;
    }
}
