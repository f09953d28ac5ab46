/*
 * A single check that reports whether its input has an error.
 */
package biz.drarenor.iwc.bossattraction.validation;

public interface Validator {
    boolean hasError();
}
