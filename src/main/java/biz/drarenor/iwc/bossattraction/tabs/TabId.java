/*
 * Keys for the top-level tabs; TabFactory builds one tab per constant.
 */
package biz.drarenor.iwc.bossattraction.tabs;

public enum TabId {
    Home,
    WorkingCircle,
    PublicCompany,
    InternalDataMaintenance,
}
