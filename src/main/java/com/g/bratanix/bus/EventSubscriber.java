package com.g.bratanix.bus;

/** Receives the events published on the EventBus. */
public interface EventSubscriber {
    /**
     * Runs on the publishing thread for every event, whatever its what, so each subscriber filters
     * by code itself.
     */
    void onEvent(Event event);
}
