package biz.drarenor.iwc.bossattraction.controller.list.event;

/**
 * Centralize event type defima
 *
 */
public enum  ChoiceEventType {
    /**
     * Type tag passed to ValueHolder by ChoiceItemSelectEvent.
     */
    ChoiceItemSelectChange,
}
