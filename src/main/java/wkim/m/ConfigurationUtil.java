/*
 * Mutates the given Configuration in place, assigning colorMode with no range check.
 */
package wkim.m;

import android.content.res.Configuration;

public final class ConfigurationUtil {

    /**
     * Sets config.colorMode = colorMode.
     */
    public static void setColorMode(Configuration config, int colorMode) {
        config.colorMode = colorMode;
    }
}
