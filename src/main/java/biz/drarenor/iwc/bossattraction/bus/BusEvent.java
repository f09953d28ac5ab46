package biz.drarenor.iwc.bossattraction.bus;

/**
 * Base of events posted on the shared holder, tagged by their value.
 */
public class BusEvent<T> extends ValueHolder<T> {

    /**
     * Listeners match on this value.
     */
    public BusEvent(T value) {
        super(value);
    }
}
