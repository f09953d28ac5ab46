/*
 * Wraps one value, set at construction and read back unchanged.
 */
package biz.drarenor.iwc.bossattraction.bus;

public class ValueHolder<T> {
    private T value;

    public ValueHolder(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}
