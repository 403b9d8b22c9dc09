package com.g.bratanix.util.telephony;

import android.content.Context;
import android.telephony.SubscriptionManager;

import com.g.bratanix.applist.DeviceInfo;

/** Reads the two SIM slots' subscription ids, IMSIs and operators, and the default subscription. */
public final class SimSlotManager {
    private static final SimSlotManager instance = new SimSlotManager();
    private SimSlotInfo slotInfo;

    public static final class SimSlotInfo {
        public int defaultSubId = -1;
        public int subId1 = -1;
        public int subId2 = -1;
        public String imsi1 = "";
        public String imsi2 = "";
        public String operator1 = "";
        public String operator2 = "";
    }

    public static SimSlotManager getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        SimSlotInfo info = new SimSlotInfo();
        try {
            info.defaultSubId = SubscriptionManager.getDefaultSubscriptionId();
            info.subId1 = DeviceInfo.getSimSubscriptionId(0, context);
            info.subId2 = DeviceInfo.getSimSubscriptionId(1, context);
            info.imsi1 = DeviceInfo.getSubscriberIdForSlot(0, context);
            info.imsi2 = DeviceInfo.getSubscriberIdForSlot(1, context);
            info.operator1 = operatorOf(info.imsi1);
            info.operator2 = operatorOf(info.imsi2);
        } catch (Throwable t) {
        }
        slotInfo = info;
    }

    /** The slot facts, read on first use. */
    public synchronized SimSlotInfo getSlotInfo(Context context) {
        if (slotInfo == null) {
            init(context);
        }
        return slotInfo;
    }

    /** MCC and MNC: the first five digits of the IMSI. */
    private static String operatorOf(String imsi) {
        return imsi != null && imsi.length() >= 5 ? imsi.substring(0, 5) : "";
    }
}
