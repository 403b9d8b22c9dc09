package com.geetest.onelogin.listener;

import org.json.JSONObject;

/** Stand-in (not packaged): the one-login library's result listener. */
public interface AbstractOneLoginListener {
    void onResult(JSONObject jsonObject);
}
