/*
 * Decides whether to post an app-lock suggestion about one installed app and, if so, builds it.
 * doCheck looks up the PUSH_APP_LOCKER_SNOOPER rule and spaces pushes using the stored push
 * history. When a push is allowed it hands off to sendPush, which turns the app's icon and label
 * into a rich notification sent through the inherited push. Unlike LowPowerPush it does not call
 * canCheck, so the global switch and daily limit are not consulted here.
 */
package app.boost.ui;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.supo.applock.entity.AppInfo;

import mobi.dalvevan.proppersinn.MyApp;
import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

import org.dragonboy.alog.ALog;

import push.com.pushlibrary.R;

public class AppLockerSnooperPush extends BasePushCheck {
    /**
     * App the push is about; sendPush gives up when it is null or lacks an icon or label.
     */
    private AppInfo appInfo = null;

    public AppLockerSnooperPush(AppInfo app) {
        appInfo = app;
    }

    @Override
    public String getRuleName() {
        return "PUSH_APP_LOCKER_SNOOPER";
    }

    void sendPush() {
        if (appInfo == null || appInfo.getAppIcon(MyApp.getContext()) == null || TextUtils.isEmpty(appInfo.getAppLabel())) {
            ALog.d("PushManager", 2, "doCheck:" + this.getRuleName() + " not allow, app info  null");
            return;
        }
        PushConfigBean.PushRuleItem rule = AppConfigManager.getConfig(MyApp.getContext()).getPushConfigBean().getRuleItemByName(getRuleName());
        String title = MyApp.getContext().getResources().getString(R.string.push_locker_app_guid_title);
        String hint = MyApp.getContext().getResources().getString(R.string.push_locker_app_guid_tips);
        String button = MyApp.getContext().getResources().getString(R.string.push_locker_protected);
        Bitmap icon = DrawableUtil.drawableToBitmap(appInfo.getAppIcon(MyApp.getContext()));
        // 0x71 is the notification id; the app label is set on the item after construction, before
        // push sends it and records the check time.
        RichPushItem item = new RichPushItem(title,
                hint,
                button,
                icon, 0x71, rule);

        item.appName = appInfo.getAppLabel();
        push(item);
    }

    @Override
    public void doCheck() {
        PushConfigBean.PushRuleItem pushrule = AppConfigManager.getConfig(MyApp.getContext()).getPushConfigBean().getRuleItemByName(getRuleName());
        if (pushrule == null) {
            return;
        }
        long nowtime = System.currentTimeMillis();

        long pushCount = PushHistory.getPushTimes(MyApp.getContext(), pushrule);
        // First push ever: wait until the configured first interval, given in seconds, has passed
        // since the app's first run.
        if (pushCount == 0) {
            PushManager.getInstance(MyApp.getContext());
            long firsttime = PushManager.getFirstRunTime(MyApp.getContext());
            long firstInterval = AppConfigManager.getConfig(MyApp.getContext()).getPushConfigBean().getFistApplockInteval();
            if ((firsttime + firstInterval * 1000) > nowtime) {
                ALog.d("PushManager", 2, "doCheck:" + this.getRuleName() + " not allow, need 2 days later");
                return;
            }
        } else {
            // After that, only even counts wait snooperInterval seconds from the last push; odd
            // counts pass at once, e.g. count 1 sends immediately, count 2 waits.
            if (pushCount % 2 == 0 && pushCount > 0) {
                long lasttime = PushHistory.getLastPushTime(MyApp.getContext(), pushrule);
                final long snooperInterval = AppConfigManager.getConfig(MyApp.getContext()).getPushConfigBean().getSnooperApplockInteval();
                if ((lasttime + snooperInterval * 1000) > nowtime) {
                    ALog.d("PushManager", 2, "doCheck:" + this.getRuleName() + " not allow, need 3 days later");
                    return;
                }
            }
        }
        ALog.d("PushManager", 2, "doCheck:" + this.getRuleName() + " allow " + pushCount);
        sendPush();
    }
}
