/*
 * Event values that the public-company screen checks on bus holders.
 */
package biz.drarenor.iwc.bossattraction.publiccompany.event;

public enum EventType {
    ChangeCompany
}
