/*
 * Clears the whole CacheManager value store whenever a reply arrives, ignoring the reply body.
 */
package com.g.bratanix.callback;

import com.g.bratanix.cache.CacheManager;
import com.g.bratanix.http.ResultCallback;


public final class ResetHandler extends ResultCallback {

    @Override
    public final void onResponse(String s) {

        CacheManager.getInstance().getValueStore().clear();

    }

}
