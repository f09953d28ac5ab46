/*
 * Reports the outcome of registering a user profile, with a message on failure.
 */
package biz.drarenor.iwc.bossattraction.signup;

public interface RegisterListener
{
    void onSuccess();

    void onError(String message);
}
