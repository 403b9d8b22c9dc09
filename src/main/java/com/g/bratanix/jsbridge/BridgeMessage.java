/*
 * Holds one message exchanged with the WebView page and converts it to and from JSON whose keys
 * match the five field names; toJson writes a single message, while parseList reads an array of
 * them.
 */
package com.g.bratanix.jsbridge;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is a message class that wraps the communication information
 * between the Native and the WebView.
 */
public final class BridgeMessage {
    String data;
    String handlerName;
    String callbackId;
    String responseData;
    String responseId;

    /**
     * To json string.
     *
     * @return the json string
     */
    public final String toJson() {

        // JSONObject.put with a null value removes the key, so null fields are left out of the
        // output rather than written as null.
        JSONObject o = new JSONObject();

        try {
            o.put("callbackId", callbackId);
            o.put("data", data);
            o.put("handlerName", handlerName);
            o.put("responseData", responseData);
            o.put("responseId", responseId);
            return o.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parse list.
     *
     * @param json the json
     * @return the list
     */
    public static List<BridgeMessage> parseList(final String json) {
        final List<BridgeMessage> list = new ArrayList<BridgeMessage>();

        try {
            // A JSONException here or in any later element stops parsing; messages built before it
            // are still returned, and an unparsable string yields an empty list.
            final JSONArray arr = new JSONArray(json);
            for (int i = 0; i < arr.length(); i++) {
                final BridgeMessage m = new BridgeMessage();
                final JSONObject o = arr.getJSONObject(i);
                // Absent keys leave the field null; for [{"handlerName":"a"}] the list holds one
                // message with only handlerName set.
                m.handlerName = o.has("handlerName")?o.getString("handlerName"):null;
                m.callbackId = o.has("callbackId")?o.getString("callbackId"):null;
                m.responseData = o.has("responseData")?o.getString("responseData"):null;
                m.responseId = o.has("responseId")?o.getString("responseId"):null;
                m.data = o.has("data")?o.getString("data"):null;
                list.add(m);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }
}
