/*
 * The keys are plain strings; sender and receiver must use these same constants for an extra to be
 * found.
 */
package mobi.norlevio.browserlibrary.push;

/**
 * Intent-extra keys shared by the push notifications, PushReceiver and PushService.
 */
public class PushConstants {
    public static final class Extras {
        public static final String KEY_ACTION = "push_key_action";
        public static final String KEY_PUSH_TYPE = "push_key_push_type";
    }
}
