package com.g.bratanix.util;

import android.content.Context;

import java.lang.reflect.Method;

public final class CidProvider {

    /**
     * True only if the PushManager class can be loaded. No instance is created.
     */
    public static boolean isPushSdkAvailable() {
        boolean available = true;
        try {
            Class.forName("com.igexin.sdk.PushManager");
        } catch (Exception e) {
            available = false;
        }
        return available;
    }

    /**
     * This function get CID, which is the client ID provided by the push SDK.
     *
     * @param context application context
     * @return CID
     */
    public static String getClientId(Context context) {
        // Everything goes through reflection, so there is no compile-time dependency on the push
        // SDK. Returns "" when the SDK is absent or any call fails, and null if the SDK returns
        // null.
        String cid = "";
        try {
            //1. 拿到 PushManager 类
            Class pushManagerClass = Class.forName("com.igexin.sdk.PushManager");
            //2. 获取类中的静态方法 getInstance() 实例化
            Method getInstance = pushManagerClass.getMethod("getInstance");
            //3. 执行方法获得对象
            Object pushManager = getInstance.invoke(null);
            //4. 再次获取类中的方法
            Method getClientid = pushManagerClass.getMethod("getClientid", Context.class);
            //5. 执行方法, 获取 CID
            cid = (String) getClientid.invoke(pushManager, context);
        } catch (Exception e) {
        }

        return cid;
    }
}
