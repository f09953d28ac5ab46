package biz.drarenor.iwc.bossattraction.settings;

/**
 * No-op helpers.
 */
public class NoopHelper {

    /**
     * Does nothing.
     */
    public static void doNothing(final String tag, final String value) {

        // do nothing
    }
}
