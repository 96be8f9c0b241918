/*
 * Gson model of the push section. It holds a version, thresholds shared in GlobRule, two app-lock
 * intervals in seconds, and per-notification rules looked up by name. A missing section defaults
 * to an empty GlobRule and an empty rule list; in that case getRuleItemByName returns null.
 */
package mobi.norlevio.browserlibrary.config.jsonbean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PushConfigBean {
    @SerializedName("version")
    public long version;
    @SerializedName("glob_rule")
    public GlobRule globRule = new GlobRule();
    /** Seconds. */
    @SerializedName("fist_applock_inteval")
    public long fistApplockInteval;
    /** Seconds. */
    @SerializedName("snooper_applock_inteval")
    public long snooperApplockInteval;
    @SerializedName("rules")
    public List<PushRuleItem> rules = new ArrayList<>();

    public long getVersion() {
        return version;
    }

    public long getFistApplockInteval() {
        return fistApplockInteval;
    }

    public long getSnooperApplockInteval() {
        return snooperApplockInteval;
    }

    /**
     * Scans the list in order, ignoring case, and returns the first match, so with duplicate names
     * the earlier entry wins. For example, "memory" finds a rule named "Memory". A null or unknown
     * name yields null, since equalsIgnoreCase(null) is false.
     */
    public PushRuleItem getRuleItemByName(String name) {
        for (PushRuleItem item : rules) {
            if (item.name.equalsIgnoreCase(name)) {
                return item;
            }
        }
        return null;
    }

    /** Thresholds shared by the push checkers. */
    public static class GlobRule {
        /** Battery percent below which LowPowerPush notifies. */
        @SerializedName("battery")
        public float battery;
        /** CPU temperature, °C. */
        @SerializedName("cpu_temp")
        public int cpuTemp;
        /** Junk size, MB. */
        @SerializedName("junk_size")
        public float junkSize;
        /** Used-memory percent. */
        @SerializedName("max_memory")
        public float maxMemory;
        /** Seconds since the last scan. */
        @SerializedName("promt_short")
        public long promtShort;
        @SerializedName("promt_long")
        public long promtLong;
    }

    public static class PushRuleItem {
        @SerializedName("name")
        public String name = "";
        /**
         * BackgroundTest switches a rule's open from true to false in the config and expects
         * persistent notification 256 to disappear after the reload.
         */
        @SerializedName("open")
        public boolean open;
        @SerializedName("daily_times")
        public int dailyTimes;
        /** Seconds. */
        @SerializedName("check_inteval")
        public long checkInteval;

        public String getName() {
            return name;
        }

        public boolean isOpen() {
            return open;
        }

        public int getDailyTimes() {
            return dailyTimes;
        }

        /**
         * BackgroundTest expects a value of 14400 here to give a 14400000 ms memory alarm, and 600
         * to give 600000 ms.
         */
        public long getCheckInteval() {
            return checkInteval;
        }
    }
}
