package biz.drarenor.iwc.bossattraction.bus;

/**
 * Base of events posted on the shared holder, tagged by an enum constant.
 */
public class Event extends ValueHolder<Object> {

    /**
     * Listeners match on this value, an enum constant.
     */
    public Event(Object value) {
        super(value);
    }
}
