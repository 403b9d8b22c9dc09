/*
 * Base for requests: it stores the timestamp as text and signs with CodecUtil.md5 of the app id,
 * package name and timestamp joined in that order.
 */
package com.g.bratanix.core.model;

import com.g.bratanix.config.SdkConfig;
import com.g.bratanix.util.CodecUtil;

/**
 * 基类
 */

public abstract class BaseRequest {

    String timestamp;

    /**
     * 时间戳
     */
    public final void setTimestamp(long timestamp) {
        this.timestamp = String.valueOf(timestamp);
    }

    /**
     * 签名
     */
    protected final String sign() {
        return CodecUtil.md5(SdkConfig.getAppId() + SdkConfig.getAppContext().getPackageName() + timestamp);
    }
}
