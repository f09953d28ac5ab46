package biz.drarenor.iwc.bossattraction.exception;

/**
 * 沒有登入異常.
 */

public class NotLoginException extends Exception {
}
