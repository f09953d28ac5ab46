/*
 * Bus event kinds; the list fragment matches WarningListCLick by identity.
 */
package biz.drarenor.iwc.bossattraction.v3.financewarning.event;

public enum WarningEventType {
    GoCollaboration,
    WarningListCLick
}
