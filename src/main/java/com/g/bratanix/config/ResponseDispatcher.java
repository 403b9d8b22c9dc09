package com.g.bratanix.config;

import android.content.Context;
import android.content.Intent;

import com.g.bratanix.GYResponse;
import com.g.bratanix.bus.Event;
import com.g.bratanix.bus.EventBus;
import com.g.bratanix.bus.EventSubscriber;
import com.g.bratanix.util.LogUtil;

/**
 * Singleton bus subscriber. Events from sendResponse or sendFailure reach dispatchEvent, which
 * forwards them to the app's handler or as a broadcast.
 */
public class ResponseDispatcher implements EventBus.Subscriber {
    private static ResponseDispatcher instance;
    public static ResponseDispatcher getInstance() {
        if (instance == null) {
            synchronized (ResponseDispatcher.class) {
                if (instance == null) {
                    instance = new ResponseDispatcher();
                }
            }
        }
        return instance;
    }

    private final EventSubscriber[] listeners = new EventSubscriber[]{new EventSubscriber() {
        @Override
        public final void onEvent(Event event) {
            dispatchEvent(event);
        }
    }};

    /**
     * Used for every code, including 10000 on init and 29003 for the gyuid. The response starts as
     * not successful; dispatchResponse sets the flag per code.
     */
    public static void sendFailure(int code, String msg) {
        try {
            LogUtil.log("code:" + code + " msg:" + msg);

            GYResponse gyResponse = GYResponse.obtain(false, code, msg);
            if (SdkConfig.isInitDone()) {
                gyResponse.setGyuid(SdkConfig.getGyuid());
            }
            EventBus.getInstance().publish(Event.create(code, gyResponse));
        } catch (Exception e) {
        }
    }



    /**
     * A null response throws inside the try and is dropped without publishing.
     */
    public static void sendResponse(GYResponse gyResponse) {
        try {
            if (SdkConfig.isInitDone()) {
                gyResponse.setGyuid(SdkConfig.getGyuid());
            }

            EventBus.getInstance().publish(Event.create(gyResponse.getCode(), gyResponse));
        } catch (Exception e) {
        }
    }

    /**
     * Nothing is sent before the app context is set. With no handler, the response goes out as a
     * broadcast. If the event data is not a GYResponse, a 10013 response is sent instead.
     */
    public static void dispatchEvent(Event event) {
        if(SdkConfig.getAppContext() != null) {
            if (null == SdkConfig.getEventHandler()) {
                try {
                    broadcastResponse(SdkConfig.getAppContext(), (GYResponse)event.data);
                } catch (Exception e) {
                    GYResponse res = GYResponse.obtain(false, 10013, "未知错误");
                    broadcastResponse(SdkConfig.getAppContext(), res);
                }
            } else {
                SdkCore.dispatchResponse(SdkConfig.getAppContext(), (GYResponse)event.data, SdkConfig.getEventHandler());
            }

        }
    }

    private static void broadcastResponse(Context context, GYResponse response) {
        if (context != null) {
            try {
                // The action carries the app id and the intent is limited to the app's own
                // package, so only that app's receivers get it.
                Intent intent = new Intent("com.getui.gy.action." + SdkConfig.getAppId());
                intent.putExtra("response", response);
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            } catch (Exception e) {
            }

        }
    }

    @Override
    public final EventSubscriber[] subscribers() {
        return this.listeners;
    }
}
