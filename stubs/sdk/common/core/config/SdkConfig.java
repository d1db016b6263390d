package sdk.common.core.config;

/**
 * Stand-in for the analytics SDK's config: the server domain comes from the system property
 * "sdk.domain" (host, or host:port), which runs and tests point at this machine.
 */
public class SdkConfig {
    private static final SdkConfig INSTANCE = new SdkConfig();

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public String getDomain() {
        return System.getProperty("sdk.domain", "");
    }
}
