package wkim.compat;

/**
 * Step run before a notification channel is built from alert settings.
 */
public final class ChannelSetup {

    /**
     * Checks that notification channels can be created here (see ChannelApiGuard).
     */
    public static void prepare() {
        ChannelApiGuard.verify();
    }
}
