/*
 * Stand-in for Walle's WalleChannelReader (not served). Walle reads the distribution channel that
 * its build tool writes into the APK signing block; a build here writes none, so there is no
 * channel to read and the app falls back to its default.
 */
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {
    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        return null;
    }
}
