/*
 * Checked exception with no fields and only the default constructor.
 */
package biz.drarenor.iwc.bossattraction.common.exception;

public class BuyException extends Exception {
}
