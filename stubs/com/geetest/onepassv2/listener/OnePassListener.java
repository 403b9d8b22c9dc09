package com.geetest.onepassv2.listener;

import org.json.JSONObject;

/** Stand-in (not packaged): the one-pass library's token listener. */
public abstract class OnePassListener {
    public abstract void onTokenSuccess(JSONObject jsonObject);

    public abstract void onTokenFail(JSONObject jsonObject);
}
