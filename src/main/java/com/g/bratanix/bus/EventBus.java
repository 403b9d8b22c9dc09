package com.g.bratanix.bus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Delivers each published event, on the publishing thread, to every registered subscriber. */
public final class EventBus {
    private static final EventBus instance = new EventBus();
    /**
     * Copy-on-write: registering during a publish leaves the running loop alone, and the new
     * subscriber gets only later events.
     */
    private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();

    public interface Subscriber {
        EventSubscriber[] subscribers();
    }

    public static EventBus getInstance() {
        return instance;
    }

    public void register(Subscriber subscriber) {
        // contains uses equals, so a subscriber registered twice is delivered each event once.
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void publish(Event event) {
        for (Subscriber subscriber : subscribers) {
            // subscribers() is asked anew on every publish; an exception from one onEvent stops
            // delivery to the rest.
            for (EventSubscriber eventSubscriber : subscriber.subscribers()) {
                eventSubscriber.onEvent(event);
            }
        }
    }
}
