/*
 * Type passed to ValueHolder by each of the three search events.
 */
package biz.drarenor.iwc.bossattraction.v3.search.event;

public enum EventType {
    SelectIndustry,
    AddSearchRecord,
    CompareCompanySettingCheckChange,
}
