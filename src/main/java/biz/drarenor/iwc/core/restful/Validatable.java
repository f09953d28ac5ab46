/*
 * Lets a type report whether its data passes its own checks.
 */
package biz.drarenor.iwc.core.restful;

public interface Validatable {
    public boolean isValid();
}
