/*
 * Event kinds that view holders publish on the shared holder bus.
 */
package biz.drarenor.iwc.bossattraction.controller.areaclick;

public enum AreaEvent {
    ChangeAreaClick;
}
