/*
 * Gson model of the app configuration, mapping snake_case keys to fields through @SerializedName.
 * Every nested section starts as an empty object and every string as an empty string, so a config
 * that omits a section or key still yields usable defaults. The tests edit this JSON directly:
 * AdsTest rewrites ad_config.hlg_ad[0], and BackgroundTest reads version to tell which config is
 * loaded.
 */
package mobi.norlevio.browserlibrary.config.jsonbean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** The app config (assets/app_config.json or its newer copy in the files folder). */
public class AppConfigBean {
    /**
     * BackgroundTest reads this through getVersion to see whether a newer config file has replaced
     * the one loaded earlier.
     */
    @SerializedName("version")
    public long version;
    @SerializedName("new_version_code")
    public int newVersionCode;
    @SerializedName("ad_config")
    public AdConfigBean adConfigBean = new AdConfigBean();
    /**
     * Has no getter; it is read through the public field.
     */
    @SerializedName("guid_clean")
    public String guidClean = "";
    @SerializedName("guid_facebook")
    public String guidFacebook = "";
    /**
     * Starts as an empty object, so getProtocolUrl().getFeedback() yields an empty string rather
     * than failing when the config lacks protocol_url.
     */
    @SerializedName("protocol_url")
    public ProtocolUrl protocolUrl = new ProtocolUrl();
    @SerializedName("virus_data_url")
    public String virusDataUrl = "";
    @SerializedName("app_conf_file_url")
    public String appConfFileUrl = "";
    @SerializedName("reminder_disabled")
    public boolean reminderDisabled;
    @SerializedName("transition_page")
    public TransitionPageConfig transitionPageConfig = new TransitionPageConfig();
    @SerializedName("monitor")
    public AllMonitorConfig allMonitorConfig = new AllMonitorConfig();
    @SerializedName("push_config")
    public PushConfigBean pushConfigBean = new PushConfigBean();

    public long getVersion() {
        return version;
    }

    public int getNewVersionCode() {
        return newVersionCode;
    }

    public String getGuidFacebook() {
        return guidFacebook;
    }

    public ProtocolUrl getProtocolUrl() {
        return protocolUrl;
    }

    public String getVirusDataUrl() {
        return virusDataUrl;
    }

    public String getAppConfFileUrl() {
        return appConfFileUrl;
    }

    public boolean isReminderDisabled() {
        return reminderDisabled;
    }

    public TransitionPageConfig getTransitionPageConfig() {
        return transitionPageConfig;
    }

    public AllMonitorConfig getAllMonitorConfig() {
        return allMonitorConfig;
    }

    /**
     * Shortcut to the charge monitor; the memory, battery and CPU monitors are reached through
     * getAllMonitorConfig.
     */
    public MonitorConfig getPhoneMonitorChargeConfig() {
        return allMonitorConfig.charge;
    }

    public PushConfigBean getPushConfigBean() {
        return pushConfigBean;
    }

    public static class AdConfigBean {
        /** One entry per HlgAdManager.HlgType, by ordinal. */
        @SerializedName("hlg_ad")
        public List<HlgAd> hlgAd = new ArrayList<>();

        public static class HlgAd {
            @SerializedName("show_interval")
            public int showInterval;
            @SerializedName("available")
            public boolean available;

            public int getShowInterval() {
                return showInterval;
            }

            public boolean isAvailable() {
                return available;
            }
        }
    }

    public static class ProtocolUrl {
        @SerializedName("feedback")
        public String feedback = "";

        public String getFeedback() {
            return feedback;
        }
    }

    public static class TransitionPageConfig {
        /**
         * Defaults are false and 0 when transition_page is absent.
         */
        @SerializedName("progress_available")
        public boolean progressAvailable;
        /** Milliseconds. */
        @SerializedName("page_show_time")
        public long pageShowTime;

        public boolean isProgressAvailable() {
            return progressAvailable;
        }

        public long getPageShowTime() {
            return pageShowTime;
        }
    }

    public static class AllMonitorConfig {
        @SerializedName("memory")
        public MonitorConfig memory = new MonitorConfig();
        @SerializedName("battery")
        public MonitorConfig battery = new MonitorConfig();
        @SerializedName("charge")
        public MonitorConfig charge = new MonitorConfig();
        @SerializedName("cpu")
        public MonitorConfig cpu = new MonitorConfig();
    }

    /** One phone monitor: memory percent, battery percent or CPU °C threshold; interval in seconds. */
    public static class MonitorConfig {
        /**
         * A missing monitor section leaves this false, so that monitor is off by default.
         */
        @SerializedName("enable")
        public boolean enable;
        @SerializedName("threshold")
        public int threshold;
        @SerializedName("interval")
        public long interval;

        public boolean isEnable() {
            return enable;
        }
    }
}
