package com.g.bratanix.applist;

import java.util.Arrays;
import java.util.List;

/** Package names of widely installed apps that DeviceInfo probes for. */
public final class AppListCache {
    /**
     * Arrays.asList gives a fixed-size list: callers of getTopAppList cannot add or remove, and
     * set would change it for every caller.
     */
    private static final List<String> TOP_APPS = Arrays.asList(
            "com.tencent.mm", "com.tencent.mobileqq", "com.eg.android.AlipayGphone", "com.taobao.taobao",
            "com.sina.weibo", "com.ss.android.ugc.aweme", "com.jingdong.app.mall", "com.baidu.searchbox",
            "com.sankuai.meituan", "com.xunmeng.pinduoduo", "com.smile.gifmaker", "com.autonavi.minimap");

    public static List<String> getTopAppList() {
        return TOP_APPS;
    }
}
