/*
 * A value of type T that can be checked, read, supplied or cancelled.
 */
package biz.drarenor.iwc.bossattraction.request.callback;

public interface Loadable<T> {

    boolean isDone();

    T get();

    void accept(T loaded);

    void cancel();
}
