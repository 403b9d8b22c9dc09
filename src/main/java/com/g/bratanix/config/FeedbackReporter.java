package com.g.bratanix.config;

import com.g.bratanix.cache.CacheManager;
import com.g.bratanix.event.ReportEvent;

public final class FeedbackReporter {
	/**
	 * Queues a feedback event in the value store. The key is ts plus nanoTime, so two events in
	 * one millisecond don't overwrite each other.
	 */
	public static void reportFeedback(String action) {
		ReportEvent event = new ReportEvent();
		event.action = "feedback";
		event.actionId = action;
		event.appid = SdkConfig.getAppId();
		event.ext = null;
		event.ts = String.valueOf(System.currentTimeMillis());
		CacheManager.getInstance().getValueStore().put(event.ts + System.nanoTime(), event.toJson().toString());
	}
}
