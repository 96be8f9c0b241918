/*
 * Push rule PUSH_PROMT_LONG_TIME_SCAN. doCheck pushes a LongTimeScanPush reminder when the last
 * scan time from ScanManager is older than the configured promtLong period. Before building the
 * notification, it re-applies the home-key handler state through the context-taking setter.
 */
package app.boost.ui;

import android.graphics.Bitmap;

import mobi.dalvevan.proppersinn.MyApp;
import mobi.dalvevan.proppersinn.mgr.ScanManager;
import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

import org.dragonboy.alog.ALog;

import push.com.pushlibrary.R;

public class LongTimeScanPushChecker extends BasePushCheck {
    @Override
    public String getRuleName() {
        return "PUSH_PROMT_LONG_TIME_SCAN";
    }

    private void showLongTimeScanNotification() {
        // setEnabled is called with true only when the handler already reports enabled, so a
        // disabled handler stays untouched.
        if (HomeKeyHandler.isEnabled()){
            HomeKeyHandler.setEnabled(MyApp.getContext(),true);
        }

        PushConfigBean.PushRuleItem pushRuleItem = AppConfigManager.getConfig(MyApp.getContext()).getPushConfigBean().getRuleItemByName(getRuleName());
        String title = MyApp.getContext().getResources().getString(R.string.notification_days_title);
        String desc = MyApp.getContext().getResources().getString(R.string.notification_days_desc);
        String opt = MyApp.getContext().getResources().getString(R.string.notification_scan);
        Bitmap iconBitmap = DrawableUtil.drawableToBitmap(MyApp.getContext().getResources().getDrawable(mobi.dalvevan.proppersinn.R.drawable.notification_default));
        LongTimeScanPush pushItem = new LongTimeScanPush(title, desc, opt, iconBitmap, 110, pushRuleItem);
        push(pushItem);
    }

    @Override
    public void doCheck() {
        // 检测权限，是否可以推送
        if(!canCheck()) {
            ALog.d("PushManager", 2, "doCheck:" + getRuleName() + " not allow");
            return;
        }
        long scanTime = ScanManager.getInstance().getLastScanTime();
        long currentTime = System.currentTimeMillis();
        // promtLong is in seconds and is converted to milliseconds; for example, 259200 becomes
        // 259200000, so a push is due once the last scan is more than three days old.
        long longConfig = AppConfigManager.getConfig(MyApp.getContext()).getPushConfigBean().globRule.promtLong * 1000L;
        if ((scanTime+longConfig) < currentTime) {
            showLongTimeScanNotification();
        }
    }
}
