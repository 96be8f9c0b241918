/*
 * Push rule PUSH_PROMT_SCAN. doCheck pushes a ScanPromptPush when the last scan is older than the
 * configured promtShort period but still newer than promtLong. Past promtLong, the long-time-scan
 * rule's own condition applies instead.
 */
package app.boost.ui;

import android.graphics.Bitmap;

import mobi.dalvevan.proppersinn.MyApp;
import mobi.dalvevan.proppersinn.mgr.ScanManager;
import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

import org.dragonboy.alog.ALog;

import push.com.pushlibrary.R;

public class PromptScanPushChecker extends BasePushCheck {

    @Override
    public String getRuleName() {
        return "PUSH_PROMT_SCAN";
    }

    private void showPromptScanNotification() {
        PushConfigBean.PushRuleItem pushRuleItem = AppConfigManager.getConfig(MyApp.getContext()).getPushConfigBean().getRuleItemByName(getRuleName());
        String title = MyApp.getContext().getResources().getString(R.string.notification_problems_title);
        String desc = MyApp.getContext().getResources().getString(R.string.notification_problems_desc);
        String opt = MyApp.getContext().getResources().getString(R.string.notification_optimize);
        Bitmap iconBitmap = DrawableUtil.drawableToBitmap(MyApp.getContext().getResources().getDrawable(mobi.dalvevan.proppersinn.R.drawable.notification_default));
        ScanPromptPush pushItem = new ScanPromptPush(title, desc, opt, iconBitmap, 107, pushRuleItem);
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
        long shortConfig = AppConfigManager.getConfig(MyApp.getContext()).getPushConfigBean().globRule.promtShort * 1000L;
        long longConfig = AppConfigManager.getConfig(MyApp.getContext()).getPushConfigBean().globRule.promtLong * 1000L;
        // Example with promtShort 86400 and promtLong 259200 seconds: a scan two days ago pushes,
        // while one 12 hours ago or four days ago does not. Both bounds are strict, and if
        // promtShort is not below promtLong, no scan age satisfies both.
        if (( shortConfig + scanTime < currentTime) && (scanTime + longConfig > currentTime)){
            showPromptScanNotification();
        }
    }
}
