/*
 * Two verification channels, mail and sms; name() returns exactly those lowercase words.
 */
package biz.drarenor.iwc.core.restful.password2;

public enum VerifyType {
    mail,
    sms
}
