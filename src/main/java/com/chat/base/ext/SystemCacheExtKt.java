package com.chat.base.ext;

import timber.log.Timber;

public final class SystemCacheExtKt {

    private static boolean isChangeSystemTime;
    /**
     * Server time minus local time. It stays 0 until setPingTime runs, so getServerTime returns
     * its input unchanged.
     */
    private static long timeDifference = 0;


    /**
     * Example: offset 500, input 2000000, result 2000500.
     */
    public static final long getServerTime(long time) {
        return time + timeDifference;
    }

    public static final boolean isChangeSystemTime() {
        return isChangeSystemTime;
    }

    public static final void setChangeSystemTime(boolean changeSystemTime) {
        isChangeSystemTime = changeSystemTime;
    }

    /**
     * Takes server time in millis and stores its offset from the local clock. It always sets the
     * flag to true.
     */
    public static final void setPingTime(long time) {
        timeDifference = time - System.currentTimeMillis();
        Timber.Forest.tag("timeDifference").i(String.valueOf(timeDifference));
        SystemCacheExtKt.setChangeSystemTime(true);
    }
}
