/*
 * Resolves a subscriber id for the default subscription. It tries the slot data from
 * SimSlotManager first, then TelephonyManager, and finally builds a value from the SIM operator
 * code. A single instance is created once and reused on later calls.
 */
package com.g.bratanix.util.telephony;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

public class ImsiProvider {

    private static final String TAG = ImsiProvider.class.getSimpleName();
    private Context context;
    private static ImsiProvider instance;

    private ImsiProvider(Context context) {
        this.context = context;
    }

    /**
     * The context passed on the first call is kept for all later calls, and later context
     * arguments are ignored.
     */
    public final static ImsiProvider getInstance(Context context) {
        if (instance == null) {
            instance = new ImsiProvider(context);
        }
        return instance;
    }

    public final String getImsi() {
        String result = "";
        try {
            SimSlotManager.SimSlotInfo slotInfo = SimSlotManager.getInstance().getSlotInfo(context);
            int defaultSubId = slotInfo.defaultSubId;
            if (slotInfo.subId1 == defaultSubId) {
                result = slotInfo.imsi1;
            } else if (slotInfo.subId2 == defaultSubId) {
                result = slotInfo.imsi2;
            }
            if (TextUtils.isEmpty(result)) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                try {
                    result = tm.getSubscriberId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(result)) {
                    String operator = tm.getSimOperator();
                    if (TextUtils.isEmpty(operator)) {
                        return "";
                    }
                    // No subscriber id readable: SIM operator followed by 11 random hex characters.
                    String uuid = UUID.randomUUID().toString().replaceAll("-", "");
                    int length = uuid.length();
                    // The 32-character UUID without dashes gives its characters at indices 21 to
                    // 31. A new random value is produced on every call that reaches this point.
                    result = operator + uuid.substring(length - 11, length);
                }
            }
            // Every result, built ones included, is kept only if it starts with 460; anything else
            // becomes empty.
            if (!result.startsWith("460")) {
                result = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A null TelephonyManager or null slot info also ends here with an empty string.
            return "";
        }
        return result;
    }
}
