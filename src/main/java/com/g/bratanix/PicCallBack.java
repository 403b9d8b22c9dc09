package com.g.bratanix;

/** Captcha callback: also told when the picture captcha page is ready and shown. */
public interface PicCallBack extends GyCallBack {
    /**
     * Not part of GyCallBack, so a plain GyCallBack never receives the ready notice.
     */
    void onPicReady(GYResponse gyResponse);
}
