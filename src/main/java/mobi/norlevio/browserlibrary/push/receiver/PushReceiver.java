/*
 * Turns system broadcasts into PushService work. It first handles config-change actions locally:
 * push alarms are reset only when the push config version rises, and the push config can be
 * reloaded. Otherwise it repackages notification taps, delete requests and the named alarm and
 * time-check actions into PushService.launchAction calls. The last push config version seen is
 * kept in PrefUtil between broadcasts, so the same version never resets alarms twice.
 */
package mobi.norlevio.browserlibrary.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import mobi.norlevio.browserlibrary.push.PushConstants;
import mobi.norlevio.browserlibrary.push.service.PushService;

import org.dragonboy.alog.ALog;

import app.boost.ui.AppConfigManager;
import app.boost.ui.PushAlarmManager;
import app.boost.ui.PrefUtil;

public class PushReceiver extends BroadcastReceiver {
    private final String logTag = "PushAlarmReceiver";
    /**
     * Preference key under which the last handled push config version is persisted.
     */
    private final String versionKey = "PUHS_VERSION_KRY";

    /**
     * Defaults to -1 when nothing is stored, so any config version of 0 or more counts as newer on
     * first run.
     */
    private long getLastPushVersion(Context context) {
        return PrefUtil.getLong(context, versionKey, -1L);
    }

    private void setLastPushVersion(Context context, long version) {
        PrefUtil.putLong(context, versionKey, version);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        ALog.d(logTag, 2, "onReceive:" + logTag);
        String action = intent.getAction();
        // Secondary action carried as an extra; notification taps are recognised by this value
        // rather than by the broadcast action.
        String actionIntent = intent.getStringExtra(PushConstants.Extras.KEY_ACTION);

        // Normalised to empty so the equalsIgnoreCase calls below never run on a null extra.
        if (TextUtils.isEmpty(actionIntent)) {
            actionIntent = "";
        }
        // The branches are tested in order, so the two config actions on the broadcast take
        // precedence over any notification extra carried by the same intent.
        if (action.equalsIgnoreCase("mobi.dalvevan.proppersinn.APP_CONFIG_CHANGE")) {
            long lastVersion = getLastPushVersion(context);
            long version = AppConfigManager.getConfig(context).getPushConfigBean().getVersion();
            // Only a strictly higher version acts: with lastVersion -1 and version 3, 3 is stored
            // and the alarms are reset; a later broadcast still at 3 does nothing.
            if (lastVersion < version) {
                ALog.d("PushManager", 4, "push 配置更新了 :" + version + " lastVersion:" + lastVersion);
                // The new version is stored before the reset, so a broadcast arriving during the
                // reset sees it as already handled.
                setLastPushVersion(context, version);
                PushAlarmManager.resetAlarms(context, true);
            }
        } else if (action.equalsIgnoreCase("mobi.dalvevan.proppersinn.APP_PUSH_CONFIG_CHANGE")) {
            AppConfigManager.reloadPushConfig(context);
        } else if (actionIntent.equalsIgnoreCase("mobi.dalvevan.proppersinn.NOTIFICATION_SHOW_ACTION")) {
            Bundle bundle = new Bundle();
            // Forwards the wrapped Intent under PUSH_INTENT_KEY and restates the secondary action,
            // because PushService chooses its notification branch from the bundle, not from the
            // service action.
            bundle.putParcelable("PUSH_INTENT_KEY", intent.getParcelableExtra("PUSH_INTENT_KEY"));
            bundle.putString(PushConstants.Extras.KEY_ACTION, "mobi.dalvevan.proppersinn.NOTIFICATION_SHOW_ACTION");
            // The original broadcast action is passed through as the service action unchanged.
            PushService.launchAction(context, action, bundle);
        } else if (actionIntent.equalsIgnoreCase("mobi.dalvevan.proppersinn.NOTIFICATION_SHOW_PERSIST_ACTION")) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("PUSH_INTENT_KEY", intent.getParcelableExtra("PUSH_INTENT_KEY"));
            bundle.putString(PushConstants.Extras.KEY_ACTION, "mobi.dalvevan.proppersinn.NOTIFICATION_SHOW_PERSIST_ACTION");
            PushService.launchAction(context, action, bundle);
        } else if ("mobi.dalvevan.proppersinn.ACTION_DELETE_PUSH".equalsIgnoreCase(action)) {
            // -1 stands for a missing push type and is forwarded as is.
            int pushType = intent.getIntExtra(PushConstants.Extras.KEY_PUSH_TYPE, -1);

            Bundle bundle = new Bundle();
            bundle.putInt(PushConstants.Extras.KEY_PUSH_TYPE, pushType);
            PushService.launchAction(context, action, bundle);
        } else if (action.equalsIgnoreCase("mobi.dalvevan.proppersinn.ACTION_LOW_POWER_ALARM")) {
            // Alarm and time-check actions carry no extras; PushService routes them by the action
            // string alone.
            PushService.launchAction(context, "mobi.dalvevan.proppersinn.ACTION_LOW_POWER_ALARM", null);
        } else if (action.equalsIgnoreCase("mobi.dalvevan.proppersinn.ACTION_MEMORY_CLEAN_ALARM")) {
            PushService.launchAction(context, "mobi.dalvevan.proppersinn.ACTION_MEMORY_CLEAN_ALARM", null);
        } else if (action.equalsIgnoreCase("mobi.dalvevan.proppersinn.ACTION_JUNK_FOND_ALARM")) {
            PushService.launchAction(context, "mobi.dalvevan.proppersinn.ACTION_JUNK_FOND_ALARM", null);
        } else if (action.equalsIgnoreCase("mobi.dalvevan.proppersinn.ACTION_PRIVATE_CLEAN_ALARM")) {
            PushService.launchAction(context, "mobi.dalvevan.proppersinn.ACTION_PRIVATE_CLEAN_ALARM", null);
        } else if (action.equalsIgnoreCase("mobi.dalvevan.proppersinn.ACTION_PROMT_SCAN_ALARM")) {
            PushService.launchAction(context, "mobi.dalvevan.proppersinn.ACTION_PROMT_SCAN_ALARM", null);
        } else if (action.equalsIgnoreCase("mobi.dalvevan.proppersinn.ACTION_PROMT_LONG_SCAN_ALARM")) {
            PushService.launchAction(context, "mobi.dalvevan.proppersinn.ACTION_PROMT_LONG_SCAN_ALARM", null);
        } else if (action.equalsIgnoreCase("mobi.dalvevan.proppersinn.ACTION_CPU_COOL_ALARM")) {
            PushService.launchAction(context, "mobi.dalvevan.proppersinn.ACTION_CPU_COOL_ALARM", null);
        } else if (action.equalsIgnoreCase("mobi.dalvevan.proppersinn.ACTION_APP_LOCKER_ALARM")) {
            PushService.launchAction(context, "mobi.dalvevan.proppersinn.ACTION_APP_LOCKER_ALARM", null);
        } else if (action.equalsIgnoreCase("mobi.dalvevan.proppersinn.ACTION_APP_LOCKER_SNOOPER_ALARM")) {
            PushService.launchAction(context, "mobi.dalvevan.proppersinn.ACTION_APP_LOCKER_SNOOPER_ALARM", null);
        } else if (action.equalsIgnoreCase("mobi.dalvevan.proppersinn.ACTION_PUSH_VIRUS_UPDATE_ALARM")) {
            PushService.launchAction(context, "mobi.dalvevan.proppersinn.ACTION_PUSH_VIRUS_UPDATE_ALARM", null);
        } else if (action.equalsIgnoreCase("mobi.dalvevan.proppersinn.ACTION_FAST_TIME_CHECK")) {
            PushService.launchAction(context, "mobi.dalvevan.proppersinn.ACTION_FAST_TIME_CHECK", null);
        } else if (action.equalsIgnoreCase("mobi.dalvevan.proppersinn.ACTION_SLOW_TIME_CHECK")) {
            PushService.launchAction(context, "mobi.dalvevan.proppersinn.ACTION_SLOW_TIME_CHECK", null);
        } else if (action.equalsIgnoreCase("mobi.dalvevan.proppersinn.ACTION_SLOWER_TIME_CHECK")) {
            PushService.launchAction(context, "mobi.dalvevan.proppersinn.ACTION_SLOWER_TIME_CHECK", null);
        } else if (action.equalsIgnoreCase("mobi.dalvevan.proppersinn.ACTION_SLOWEST_TIME_CHECK")) {
            PushService.launchAction(context, "mobi.dalvevan.proppersinn.ACTION_SLOWEST_TIME_CHECK", null);
        }
    }
}
