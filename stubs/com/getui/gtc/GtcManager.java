package com.getui.gtc;

import android.content.Context;

/**
 * Stand-in for the push client's GtcManager (not packaged in the jar): it only keeps the context
 * it was started with.
 */
public final class GtcManager {
    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }
}
