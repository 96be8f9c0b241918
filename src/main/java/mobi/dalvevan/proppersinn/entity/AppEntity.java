/*
 * Groups the app's small data types under one outer class. These are enums of kinds and states,
 * Gson-mapped records for settings rows and a resource version, serializable card data, a process
 * row, theme colours and a statistics accumulator. The @SerializedName values fix the JSON keys
 * Gson reads and writes, so renaming a Java field leaves the JSON unchanged, while editing an
 * annotation value changes it. StatisticResult is the only type with real behaviour: its counters
 * are public and mutable, and reset() returns all of them to their starting state.
 */
package mobi.dalvevan.proppersinn.entity;

import android.graphics.drawable.Drawable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Calendar;

import app.boost.ui.ProcessInfo;

public class AppEntity {
    public static enum ProcessType implements Serializable {
        SECURITY_SCAN, CLEAN, BATTERY, DEEP_SCAN, PRIVACY_CLEAN ,PHONE_BOOST, NOTIFY, CPU_COOLER,NOTIFICATION_CLEANER,PHONEMONITOR;
    }

    public static enum PermissonActivitySourceType implements Serializable {
        ONKEYSCAN, NOTIFYCHECK
    }

    public static enum ScanState implements Serializable {
        START, PROTECTECTIONCHECK, SCANVIRUSEND, SCANJUNKEND,END
    }

    public static class AppSetItem {

        @SerializedName("title")
        public Integer mTitleId = -1;
        public String mDesc = "";
        @SerializedName("message")
        public Integer mMessage = -1;
        @SerializedName("icon_id")
        public Integer mIconId = -1;
        @SerializedName("enable")
        public boolean mEnable = true;
        @SerializedName("type")
        public AppSetItemType mType;
        @SerializedName("gap_type")
        public GapType mGapType;

        /**
         * Passes its arguments to the constructor in the same order: icon, type, gap type, title,
         * message, description, enabled. This differs from the order in which the fields are
         * declared.
         */
        public static AppSetItem formatItem(int iconId, AppSetItemType type, GapType gapType, int titleId, int messageId, String desc, boolean enable) {
            return new AppSetItem(iconId, type, gapType, titleId, messageId, desc, enable);
        }

        public AppSetItem(int iconId, AppSetItemType mType, GapType mGapType, int mTitleId, int mMessage, String mDesc, boolean mEnable) {
            this.mIconId = iconId;
            this.mType = mType;
            this.mTitleId = mTitleId;
            this.mGapType = mGapType;
            this.mEnable = mEnable;
            this.mDesc = mDesc;
            this.mMessage = mMessage;
        }

    }

    public static class ResourceVerion {
        @SerializedName("version")
        public Integer version = 0;
    }

    /**
     * Implements Serializable, so any field added here or in a subclass must itself be
     * serializable or transient, or Java serialization fails with NotSerializableException.
     */
    public static class ProcessCardData implements Serializable {
        ProcessType type;

        /**
         * The body is empty, and BatteryProcessData does not override it, so the call does nothing
         * for either type.
         */
        public void processData() {

        }
    }

    public static class BatteryProcessData extends ProcessCardData {
    }

    public static enum TaskType {
        APP_CONFIG, HEART_BEAT, NET_CONNETED, UPDATE_CONFIG, APP_CONF_FILE, AD_CONFIG,PUSH_CONFIG;
    }

    public enum AppSetItemType {
        TOGGLE, TOGGLECHECK, MORE, MIDTEXT
    }

    public enum GapType {
        NONE, GAPLINE, GPAGROUP
    }

    public static class ProcessInfoWrapper {
        public ProcessInfo processInfo;
        public Drawable appIcon;
        /**
         * Starts true, so a new wrapper counts as selected until changed.
         */
        public boolean selected = true;
    }

    /**
     * Not static, so creating one needs an enclosing AppEntity instance (outer.new
     * ThemeSettingsEntity()), unlike the static nested types around it.
     */
    public class ThemeSettingsEntity {
        public String backgroundColor;
        public String fontTintColor;
        public String dockColor;
        public String divideColor;
        public String fontColor;
    }

    public static class StatisticResult{
        //Virus
        public int fondProblemNum=0;
        public int ignoreVirusNum=0;
        public int uninstallVirusNum=0;

        //Risk

        public int ignoreRiskNum=0;
        public int uninstallRiskNum=0;
        public int resolveRiskNum=0;
        public int protectionNum=0;
        public int fondRiskWarning=0;

        //Usage
        public int usageNum=0;
        public int ignoreUsageNum=0;

        //Pay
        public int payStateNum=0;
        public int ignorePayStateNum=0;

        //Lock
        public int lockStateNum=0;
        public int ignoreLockStateNum=0;

        //LockUsage
        public int lockUsageNum=0;
        public int ignoreLockUsageNum=0;

        //Junk
        public boolean ignoreJunk=false;
        public long junkSize=0;


        //Search history
        public boolean ignoreSearchHistory=false;
        public int searchHistoryNum=0;

        //BrowserHistory
        public boolean ignoreBrowserHistory=false;
        public int browserHistoryNum=0;

        //ClipBoard
        public boolean ignoreClipBoard=false;
        public int clipboard=0;

        //Common
        public int fondJunkNum=0;
        public int scanNum=0;
        public int deepScanNum=0;
        public int junkScanNum=0;
        public int cleanNum=0;
        public int boosterNum=0;
        public int batteryNum=0;
        public int coolerNum=0;

        /**
         * Set when the object is built. reset() stamps it again with System.currentTimeMillis(),
         * which reads the same epoch-millisecond clock as
         * Calendar.getInstance().getTimeInMillis().
         */
        public long updateTime=Calendar.getInstance().getTimeInMillis();

        /**
         * Sets every counter to 0, every ignore flag to false and updateTime to now, so one
         * instance can be reused. A field added to the class must be added here too, or it keeps
         * its value across resets.
         */
        public void reset(){
            fondProblemNum=0;
            ignoreVirusNum=0;
            uninstallVirusNum=0;
            resolveRiskNum=0;
            ignoreRiskNum=0;
            uninstallRiskNum=0;
            protectionNum=0;
            fondRiskWarning=0;
            usageNum=0;
            ignoreUsageNum=0;
            payStateNum=0;
            ignorePayStateNum=0;
            lockStateNum=0;
            ignoreLockStateNum=0;
            lockUsageNum=0;
            ignoreLockUsageNum=0;
            junkSize=0;
            searchHistoryNum=0;
            browserHistoryNum=0;
            clipboard=0;
            fondJunkNum=0;
            scanNum=0;
            deepScanNum=0;
            junkScanNum=0;
            boosterNum=0;
            cleanNum=0;
            batteryNum=0;
            coolerNum=0;
            updateTime=System.currentTimeMillis();
            ignoreClipBoard=false;
            ignoreBrowserHistory=false;
            ignoreSearchHistory=false;
            ignoreJunk=false;

        }
    }
}
