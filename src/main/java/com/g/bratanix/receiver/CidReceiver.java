package com.g.bratanix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.g.bratanix.config.SdkConfig;
import com.g.bratanix.core.AuthManager;
import com.g.bratanix.util.CidProvider;

/** Takes the push client id from the push SDK's broadcast and registers it. */
public final class CidReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String cid = intent.getStringExtra("clientid");
        if (TextUtils.isEmpty(cid)) {
            cid = CidProvider.getClientId(context);
        }
        if (!TextUtils.isEmpty(cid)) {
            SdkConfig.setCid(cid);
            AuthManager.getInstance().registerCid();
        }
    }
}
