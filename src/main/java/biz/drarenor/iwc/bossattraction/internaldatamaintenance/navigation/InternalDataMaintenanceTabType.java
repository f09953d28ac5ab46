/*
 * Lists the four sections the maintenance bar can show, used as view tags.
 */
package biz.drarenor.iwc.bossattraction.internaldatamaintenance.navigation;

public enum InternalDataMaintenanceTabType {
    Signed,
    Shipment,
    Receipt,
    Store
}
