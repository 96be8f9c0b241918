/*
 * Shared gatekeeping for push checks. canCheck tests the global switch, per-type user toggles, and
 * the rule's open flag, daily cap and check interval; push sends a message and stamps the time
 * that interval is measured from. The timestamp lives in preferences under a key built from the
 * rule name, so each rule keeps its own clock.
 */
package app.boost.ui;

import android.text.TextUtils;

import mobi.dalvevan.proppersinn.MyApp;
import mobi.dalvevan.proppersinn.mgr.ScanManager;
import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

import org.dragonboy.alog.ALog;

public abstract class BasePushCheck implements PushSource {

    /**
     * Preference key holding the last push time for this rule, e.g. check_PUSH_LOW_POWER.
     */
    protected String getCheckKey(){
        return "check_" + getRuleName();
    }
    protected void push(PushMessage pm) {
        if (pm == null) {
            return;
        }
        PushManager.getInstance(MyApp.getContext()).send(pm);
        // Stamped after sending so canCheck's interval restarts from this push.
        PrefUtil.putLong(MyApp.getContext(), getCheckKey(), System.currentTimeMillis());
    }
    protected  boolean canCheck() {
        if (!PushSwitch.isEnabled(MyApp.getContext())) {
            return false;
        }
        String type =  getRuleName();
        boolean allow = true;
        ALog.d("PushManager", 2, "check:" + type);
        // Only these five rule names map to a user toggle, matched ignoring case; any other name
        // stays allowed.
        if (!TextUtils.isEmpty(type)) {

            if (type.equalsIgnoreCase("PUSH_PRIVATE_CLEAN")) {
                allow = ScanManager.getInstance().isRecordsNotificationOn();
            } else if (type.equalsIgnoreCase("PUSH_JUNK_FOND")) {
                allow = ScanManager.getInstance().isCleanNotificationOn();
            } else if (type.equalsIgnoreCase("PUSH_LOW_POWER")) {
                allow = ScanManager.getInstance().isBatteryNotificationOn();
            } else if (type.equalsIgnoreCase("PUSH_MEMORY_CLEAN")) {
                allow = ScanManager.getInstance().isMemoryNotificationOn();
            } else if (type.equalsIgnoreCase("PUSH_RISK_FOND")) {
                allow = ScanManager.getInstance().isSuspiciousNotificationOn();
            }
            if (!allow) {
                ALog.d("PushManager", 2, " user off :" + type);
                return false;
            }
        }
        PushConfigBean.PushRuleItem config =  AppConfigManager.getConfig(MyApp.getContext()).getPushConfigBean().getRuleItemByName(type);
        // With no rule configured, none of the limits below apply and the check is allowed.
        if (config != null) {
            if (!config.isOpen()) {
                return false;
            }
            int todayCount = PushMessage.getPushCount(MyApp.getContext(), config);
            int dailyLimit =  config.getDailyTimes();
            // A daily limit of zero or less means unlimited.
            if (dailyLimit > 0 && todayCount >= dailyLimit) {
                ALog.d("PushManager", 2, "can not check pushNum exceed:" + type +" "+todayCount);
                return false;
            }
            long curtime = System.currentTimeMillis();
            long lastpush = PrefUtil.getLong(MyApp.getContext(), this.getCheckKey(), 0L);
            // No stamp yet: store now, so a first check waits a full interval instead of passing,
            // e.g. with a 3600 s interval the first allowed check comes an hour later.
            if (lastpush <= 0) {
                lastpush = System.currentTimeMillis();
                PrefUtil.putLong(MyApp.getContext(), this.getCheckKey(), lastpush);
            }
            long delta = config.getCheckInteval() * 1000L;
            if ((lastpush + delta) > curtime) {
                ALog.d("PushManager", 2, "check time limit:" + this.getRuleName() +lastpush+ " interval:" + config.getCheckInteval() + " now:" + curtime);
                return false;
            }
        }
        return true;
    }
}
