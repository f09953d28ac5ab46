package biz.drarenor.iwc.core.config;

/**
 * Which of the web service's environments the app talks to, and the credentials it uses there.
 */
public class EnvironmentConfig {

    public enum ServiceType {
        Developer,
        Dev_Public,
        Beta,
        Pre_PRD,
        PRD
    }

    /**
     * Only stored here; changing it touches neither ServerConfig nor the ApiEndpoints base.
     */
    private static ServiceType environment = ServiceType.PRD;
    private static AppCredentialProvider credentials;

    public static ServiceType getEnvironment() {
        return environment;
    }

    public static void setEnvironment(ServiceType environment) {
        EnvironmentConfig.environment = environment;
    }

    public static AppCredentialProvider getCredentials() {
        return credentials;
    }

    /**
     * Reads the client id, secret and sign key from the provider into ServerConfig. Null values
     * are kept as empty text.
     */
    public static void setCredentials(AppCredentialProvider provider) {
        // The provider must not be null; each value is read once and copied into ServerConfig.
        credentials = provider;
        ServerConfig.clientId = valueOf(provider.clientId());
        ServerConfig.clientSecret = valueOf(provider.clientSecret());
        ServerConfig.signKey = valueOf(provider.signKey());
    }

    private static String valueOf(String value) {
        return value == null ? "" : value;
    }
}
