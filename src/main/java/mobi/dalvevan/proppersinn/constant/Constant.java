/*
 * Gathers the app's fixed values in one holder that is never instantiated. It covers process
 * names, intent action keys, stored-value keys, timer keys, asset page URLs, flow keys with
 * numeric entry-source codes, ad slot ids, result type names and two enums. Most values are
 * literals, or literals joined to ApplicationId, so they are compile-time constants that the
 * compiler copies into each class that reads them; after changing one, rebuild every user. API is
 * read from the running device when the class is first loaded, and the non-final fields in
 * IntentAction and ProcessKey are likewise read at run time.
 */
package mobi.dalvevan.proppersinn.constant;

import android.os.Build;

/**
 * Global application setting
 *
 */
public final class Constant {

    /**
     * The device's API level, captured once during class initialization; compare it with
     * Build.VERSION_CODES values to branch on platform features.
     */
    public final static int API = Build.VERSION.SDK_INT;
    public final static String ApplicationId = "mobi.dalvevan.proppersinn";
    /**
     * The package id followed by ':pgrd', which is the form Android gives a process declared with
     * a colon-prefixed name. The default process is named after the package id alone, so comparing
     * a process name with this string or with ApplicationId tells the two apart.
     */
    public final static String PGRDApplicationId = "mobi.dalvevan.proppersinn:pgrd";

    public static final String PR = "SP_";
    public static final String UPGRADE_SHOW_TIME = "upgrade_show_time";
    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 ms. It is computed in int arithmetic and then widened to
     * long, and fits well under Integer.MAX_VALUE. Thirty days (2,592,000,000) would not fit, so a
     * larger product needs a long operand from the start.
     */
    public final static long DAY_TIME_MILIS = 1000 * 60 * 60 * 24;// a day time

    public final static int TO_USAGE = 12345;

    public final static long CONST_SID = 888888;

    public final static int REQUEST_STATUS_CODE = 0x03;

    /**
     * A private constructor plus a final class make this a pure namespace.
     */
    private Constant() {
    }

    public static class Params {
        /**
         * Expands to 'mobi.dalvevan.proppersinn.PARAMS_QUESTION_NUM'; the package prefix keeps the
         * key apart from keys defined by other apps or libraries.
         */
        public static final String PARAMS_QUESTION_NUM = ApplicationId + ".PARAMS_QUESTION_NUM";

    }

    /**
     * Each action is ApplicationId plus a suffix; for example, INTNT_TYPE_RESCAN becomes
     * 'mobi.dalvevan.proppersinn.INTNT_TYPE_RESCAN'. A sender and a matching filter must use the
     * same full string.
     */
    public static class IntentAction {
        public static final String INTNT_TYPE_PHONE_MONITOR_MEMORY = ApplicationId + ".INTNT_TYPE_PHONE_MONITOR_MEMORY";
        public static final String INTNT_TYPE_PHONE_MONITOR_BATTERY = ApplicationId + ".INTNT_TYPE_PHONE_MONITOR_BATTERY";

        /**
         * Unlike its neighbours this field is neither prefixed nor final: its value is the bare
         * 'INTNT_TYPE', and since it is not a constant it is not inlined, so each read sees the
         * field's current value.
         */
        public static String INTNT_TYPE = "INTNT_TYPE";

        public static final String INTNT_TYPE_OPEN_APPLOCKER = ApplicationId + ".INTNT_TYPE_OPEN_APPLOCKER";
        public static final String INTNT_TYPE_OPEN_APPLOCKER_SNOOPER = ApplicationId + ".INTNT_TYPE_OPEN_APPLOCKER_SNOOPER";
        public static final String INTNT_TYPE_RESCAN = ApplicationId + ".INTNT_TYPE_RESCAN";
        public static final String INTNT_TYPE_PHONE_MONITOR_ISFIRST = ApplicationId + ".INTNT_TYPE_PHONE_MONITOR_ISFIRST";
        /**
         * The suffix here is the lowercase '.screen_ad', giving
         * 'mobi.dalvevan.proppersinn.screen_ad' rather than a string matching the field name.
         */
        public static final String INTNT_TYPE_SCREEN_AD_SHOW = ApplicationId + ".screen_ad";
        public static final String INTNT_TYPE_OPEN_CLOSE_LOGO = ApplicationId + ".INTNT_TYPE_OPEN_CLOSE_LOGO";
        public static final String INTNT_TYPE_OPEN_RECENT = ApplicationId + ".INTNT_TYPE_OPEN_RECENT";

        public static final String INTNT_TYPE_CARD_CLICK = ApplicationId + ".INTNT_TYPE_CARD_CLICK";
        public static final String INTNT_TYPE_SCORE_DIALOG = ApplicationId + ".INTNT_TYPE_SCORE_DIALOG";
        public static final String INTNT_TYPE_ALL_MONITOR = ApplicationId + ".INTNT_TYPE_ALL_MONITOR";

        public static final String INTNT_TYPE_PHONE_MONITOR_IS_CHARGING = ApplicationId + ".INTNT_TYPE_PHONE_MONITOR_IS_CHARGING";
        public static final String INTNT_TYPE_PHONE_MONITOR_BATTERY_LEVEL = ApplicationId + ".INTNT_TYPE_PHONE_MONITOR_BATTERY_LEVEL";

    }

    public static final class TimerIntervalPrefKey {
        public static final String UPDATE_INTERVAL = "UPDATE_INTERVAL";
        public static final String APP_CONFIG_INTERVAL = "APP_CONFIG_INTERVAL";
        public static final String AD_INTERVAL = "AD_INTERVAL";
        public static final String APP_CONF_FILE_INTERVAL = "APP_CONF_FILE_INTERVAL";
    }


    public static final class Pref {
        public static final String PREF_FILE_NAME = "myanalytics";
        public static final String PREF_REFERRER = "referrer";
        public static final String PREF_HEART_BEAT_TIME = "heart_beat_time";
        public static final String PREF_LAST_CHECK_DB_SPACE_TIME = "last_check_db_space_time";
        public static final String PREF_LAST_UPLOAD_EVENT_TIME = "last_upload_event_time";
        public static final String PREF_LAST_UPLOAD_INFO_DAY = "last_upload_info_day";
        public static final String IS_FIRST_LAUNCH = "first_launch";
        public static final String IS_FIRST_LAUNCH_MAIN = "first_launch_main";
        public static final String HEARTBEAT_TIME = "heartbeat_time";
        public static final String BATTERY_CLEAN_TIME = "battery_clean_time";
        public static final String SCORE_TIME = "score_time";
        public static final String SCORE_VALID_TIMES = "SCORE_VALID_TIMES";
        public static final String IS_ALREADY_SCORE = "IS_ALREADY_SCORE";
        public static final String FIRST_SCAN_TIME = "FIRST_SCAN_TIME";
        public static final String IS_VALID_TO_COUNT = "IS_VALID_TO_COUNT";
        public static final String FIRST_LAUNCH_TIME = "first_launch_time";
        public static final String PROMOTE_AD_TIME_STEP = "promote_ad_time";
        public static final String SCREEN_AD_SHOW_TIME = "SCREEN_AD_SHOW_TIME";
        public static final String ONE_TAP_SHOW_TIME = "ONE_TAP_SHOW_TIME";
        /**
         * The stored key is 'ONE_TAP_CREATED', not the field name. Renaming the field changes
         * nothing, but editing the string leaves values saved under the old key unreachable.
         */
        public static final String IS_ONE_TAP_SHOWED = "ONE_TAP_CREATED";

    }

    public static final class AppPrefKey {

        public static final String APP_SCAN_TIME = "APP_SCAN_TIME";
        public static final String APP_SCAN_PAY_TIME = "APP_SCAN_PAY_TIME";
        public static final String APP_PAY_SCAN_TIME_REAL = "APP_PAY_SCAN_TIME_REAL";
        public static final String APP_SCAN_VIRUS_TIME = "APP_SCAN_VIRUS_TIME";
        public static final String APP_SCAN_JUNK_TIME = "APP_SCAN_JUNK_TIME";
        public static final String APP_INSTALL_TIME = "APP_INSTALL_TIME";
        public static final String APP_MAIN_PAY_TIPS_SHOW_TIME = "APP_MAIN_PAY_TIPS_SHOW_TIME";

    }

    public static final class TermsAndPrivacy {
        public static final String PRIVACY_POLICY = "file:///android_asset/privacy.html";
        public static final String TERMS_OF_SERVICE = "file:///android_asset/terms.html";
    }

    //进入流程的入口
    public static class ProcessKey {

        public static String ProcessType = "ProcessType";
        public static String ProcessTypeSource = "ProcessTypeSource";
        /**
         * A String key that shares only its name with the Constant.DoneWithType enum at the end of
         * this class.
         */
        public static String DoneWithType = "DoneWithType";

        /**
         * Entry-source codes run from 100 to 128, with 114 unassigned, and each must stay
         * distinct. The fields are static but not final, so they are not constant expressions and
         * cannot serve as switch case labels; compare them with if/else.
         */
        public static class ProcessTypeFromSource {
            public static int frompush = 100;
            public static int fromhome = 101;
            public static int fromGeneralCard = 102;
            public static int fromsidebar = 103;
            public static int fromResultRescan = 104;
            public static int fromFunctionCard = 105;
            public static int fromHomeDilog = 106;
            public static int fromHomeTipDilog = 107;
            public static int fromScanResultUsageCard = 108;
            public static int fromResultCard = 109;
            public static int fromResultCommonCard = 110;
            public static int fromResultKillSelf = 111;
            public static int notifyAuto = 112;
            public static int oneTap = 113;
            public static int persistPush = 115;
            public static int payScanCard = 116;
            public static int fromHomeApplockEntrance = 117;
            public static int fromAppChangeDialog = 118;
            public static int fromHighMemoryOneDialog = 119;
            public static int fromHighMemoryTwoDialog = 120;
            public static int fromLowBatteryOneDialog = 121;
            public static int fromLowBatteryTwoDialog = 122;

            public static int fromLowScreenOnBatteryOneDialog = 123;
            public static int fromLowScreenOnBatteryTwoDialog = 124;
            public static int fromCpuCoolOneDialog = 125;
            public static int fromCpuCoolTwoDialog = 126;
            public static int fromDisConnetChargeOneDialog = 127;
            public static int fromDisConnetChargeTwoDialog = 128;



        }

        public static class Booster {
            /**
             * Booster and PhoneBoost both have a CleanSpace field, but the strings differ
             * ('BoostCleanSpace' and 'CleanSpace'), so the two keys do not collide.
             */
            public static String CleanSpace = "BoostCleanSpace";
        }

        public static class PhoneBoost {
            public static String CleanSpace = "CleanSpace";
            public static String UseMemory = "UseMemory";
        }

        public static class PrivacyClean {
            public static String CleanCount = "CleanCount";
        }

        public static class CpuClean {
            public static String CPUTempRature = "CPUTempRature";
            public static String CPUDropedTempRature = "CPUDropedTempRature";
        }
        public static class Battery {
            public static String BatteryScanType = "BatteryScanType";
            public static String SaveTimeHour = "SaveTimeHour";
            public static String SaveTimeMinute = "SaveTimeMinute";
            public static String PhoneTimeOn = "PhoneTimeOn";
            public static String VidioTimeOn = "VidioTimeOn";
            public static String WifiTimeOn = "WifiTimeOn";

        }


    }

    /**
     * Ad slot ids
     */
    public static final class AD_SLOT_NAME {
        /**
         * Slot ids are strings so that leading zeros survive: '00101' stored as an int would
         * become 101.
         */
        public static final String SLOT_BATTERY_ONE = "00101";
        public static final String SLOT_BATTERY_TWO = "00102";
        public static final String SLOT_BATTERY_THREE = "00103";
        public static final String SLOT_BATTERY_FOUR = "00104";
        public static final String SLOT_BATTERY_FIVE = "00105";
        public static final String SLOT_CLEANER = "00201";
        public static final String SLOT_COVER = "00301";
        public static final String SLOT_DEFENDER_ONE = "00401";
        public static final String SLOT_DEFENDER_TWO = "00402";
        public static final String SLOT_RESULT_ONE = "25001";
        public static final String SLOT_RESULT_TWO = "25002";
        public static final String SLOT_RESULT_THREE = "25003";
        public static final String SLOT_RESULT_FOUR = "25004";
        public static final String SLOT_PAY_AD_ONE = "25115";
        public static final String SLOT_PAY_AD_TWO = "25115";
        public static final String SLOT_SCREEN_AD_ONE = "25116";
        public static final String SLOT_HLG_AD_ONE = "62012";
    }



    public static final class ResultType {
        public static final String BROWSING = "BROWSING";
        public static final String CLIPBOARD = "CLIPBOARD";
        public static final String GARBAGE = "GARBAGE";
        public static final String VIRUS = "VIRUS";
        public static final String PROTECTION = "PROTECTION";
        public static final String SEARCH = "SEARCH";
        public static final String PRIVACY = "PRIVACY";
        public static final String TROJAN = "TROJAN";
        public static final String TROJAN_FILE = "TROJAN_FILE";
        public static final String USEAGE = "USEAGE";
        public static final String VULNERABILITY = "VULNERABILITY";
        public static final String APP_LOCK = "APP_LOCK";
        public static final String PAY = "PAY";
        public static final String PERMISSION = "PERMISSION";
        public static final String APPLOCK_ONE = "APPLOCK_ONE";
        public static final String APPLOCK_TWO = "APPLOCK_TWO";
    }

    /**
     * Ordinals follow declaration order, from VIRUS=0 to GARBAGE=5, and inserting a constant
     * shifts every later ordinal.
     */
    public static enum ScanType {
        VIRUS, PRIVATE, BROWSER, CLIPBOARD, SDCARD, GARBAGE
    }

    /**
     * name() and valueOf() use the spelling SCANED exactly, so any string form must match it.
     */
    public static enum DoneWithType {
        EMPTY, SCANED;
    }
}
