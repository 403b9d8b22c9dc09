package com.g.bratanix.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.g.bratanix.FetchCallback;
import com.g.bratanix.GYResponse;
import com.g.bratanix.config.SdkConfig;
import com.g.bratanix.util.LogUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Listens for the incoming verification SMS while a verification runs, takes the code out with
 * the server's template (a pattern whose first group is the code) and reports it as 11000.
 */
public final class SmsVerifyManager {
    private static Context context;
    private static FetchCallback callback;
    private static boolean debug;
    private static BroadcastReceiver receiver;

    public static synchronized void setContext(Context c) {
        context = c == null ? null : c.getApplicationContext();
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    /** Sets the callback and starts listening. */
    public static synchronized void setCallback(FetchCallback cb) {
        callback = cb;
        if (context == null || receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                onSms(intent);
            }
        };
        context.registerReceiver(receiver, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
    }

    static void onSms(Intent intent) {
        StringBuilder body = new StringBuilder();
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            body.append(message.getMessageBody());
        }
        String template = SdkConfig.getSmsTemplate();
        if (TextUtils.isEmpty(template)) {
            return;
        }
        Matcher matcher = Pattern.compile(template).matcher(body);
        FetchCallback cb = callback;
        if (matcher.find() && cb != null) {
            if (debug) LogUtil.log("sms code:" + matcher.group(1));
            cb.onFetchVerifyCodeSuccess(GYResponse.obtain(true, 11000, matcher.group(1)));
        }
    }

    /** Ends listening; the callback stays for a later verification. */
    public static synchronized void stop() {
        if (receiver != null && context != null) {
            context.unregisterReceiver(receiver);
        }
        receiver = null;
    }

    public static synchronized void release() {
        stop();
        context = null;
        callback = null;
    }
}
