package biz.drarenor.iwc.core.config;

/**
 * Source of the app's client credentials for the web service's sign-in.
 */
public interface AppCredentialProvider {
    /**
     * Read on setCredentials only; ServerConfig keeps that value until called again.
     */
    String clientId();

    String clientSecret();

    /**
     * The redirect address the sign-in sends its code to.
     */
    String signKey();
}
