/*
 * Declares eight overview section constants, in the order listed here.
 */
package biz.drarenor.iwc.bossattraction.v3.internaloperation;

public enum OverviewSection {
    Signed, Shipment, Receipt, ProjectStatus, OperatingPerformance, IndicatorPlacement, CompareCompany, Stroe;
}
