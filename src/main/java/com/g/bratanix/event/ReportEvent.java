package com.g.bratanix.event;

import org.json.JSONObject;

/**
 * Plain event record; toJson writes all five fields.
 */
public final class ReportEvent {
	public String action;
	public String actionId;
	public String appid;
	public String ts;
	public String ext;
	
	/**
	 * JSONObject.put with a null value removes the key, so a null field such as ext is left out.
	 */
	public final JSONObject toJson() {
		JSONObject object = new JSONObject();
		try {
			object.put("action", this.action);
			object.put("actionId", this.actionId);
			object.put("ext", this.ext);
			object.put("ts", this.ts);
			object.put("appid", this.appid);
		} catch (Exception e) {
		}
		return object;
	}
}
