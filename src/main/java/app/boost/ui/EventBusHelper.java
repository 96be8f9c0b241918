/*
 * Wraps EventBus's default instance in a singleton, so register, unregister and post all act on
 * one shared bus.
 */
package app.boost.ui;

import de.greenrobot.event.EventBus;

/**
 * The app's one event bus: EventBus 2.4's default bus, so subscribers' onEventMainThread methods
 * get what post sends.
 */
public class EventBusHelper {
    private static final EventBusHelper instance = new EventBusHelper();

    public static EventBusHelper getInstance() {
        return instance;
    }

    public void register(Object subscriber) {
        // A subscriber stays on the default bus until unregister is called, and it keeps getting
        // events until then.
        EventBus.getDefault().register(subscriber);
    }

    public void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
