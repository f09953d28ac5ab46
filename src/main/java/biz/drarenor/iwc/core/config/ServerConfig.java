package biz.drarenor.iwc.core.config;

/**
 * The app's client credentials, as EnvironmentConfig.setCredentials read them from the app's
 * AppCredentialProvider. Empty until then.
 */
public class ServerConfig {
    /**
     * Not null when set through EnvironmentConfig, which turns null into empty text.
     */
    public static String clientId = "";
    public static String clientSecret = "";
    public static String signKey = "";
}
