package com.g.bratanix.bus;

/** One message on the EventBus: a code and its payload. */
public final class Event {
    /**
     * Public and mutable; every subscriber gets this same object, so one that changes it alters
     * what later subscribers see.
     */
    public int what;
    public Object data;

    public static Event create(int what, Object data) {
        Event event = new Event();
        event.what = what;
        event.data = data;
        return event;
    }
}
