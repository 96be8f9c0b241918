/*
 * Immutable holder of one push type code; the private constructor leaves create as the only way to
 * build one.
 */
package app.boost.ui;

/**
 * Posted on the event bus when a notification (or a persistent-notification button) is tapped.
 */
public class PushEvent {
    private final int pushType;

    private PushEvent(int pushType) {
        this.pushType = pushType;
    }

    public static PushEvent create(int pushType) {
        return new PushEvent(pushType);
    }
}
