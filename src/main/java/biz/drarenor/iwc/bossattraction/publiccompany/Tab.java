/*
 * The content tabs of the bar, stored in each tab view's tag.
 */
package biz.drarenor.iwc.bossattraction.publiccompany;

public enum Tab {
    CompareTo,
    PublicInfo,
    OperatingPerformance,
}
