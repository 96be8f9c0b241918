/*
 * Push rule PUSH_JUNK_FOND. doCheck starts an asynchronous junk scan, and when the callback
 * reports the total size, it compares that size in megabytes with the configured global junk
 * threshold. At or above the threshold, a JunkNotification carrying the formatted size is pushed.
 * Below it, the rule's check key is stamped with the current time instead.
 */
package app.boost.ui;

import android.graphics.Bitmap;

import mobi.dalvevan.proppersinn.Iface.JunkCallBack;
import mobi.dalvevan.proppersinn.MyApp;
import mobi.dalvevan.proppersinn.mgr.ScanManager;
import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

import org.dragonboy.alog.ALog;

import push.com.pushlibrary.R;

public class JunkPushChecker extends BasePushCheck {

    protected void showJunkNotification(String junksize) {
        PushConfigBean.PushRuleItem pushRuleItem = AppConfigManager.getConfig(MyApp.getContext()).getPushConfigBean().getRuleItemByName(getRuleName());
        String title = MyApp.getContext().getResources().getString(R.string.notification_junk_title);
        String desc = MyApp.getContext().getResources().getString(R.string.notification_junk_desc);
        String opt = MyApp.getContext().getResources().getString(R.string.notification_clean);
        Bitmap iconBitmap = DrawableUtil.drawableToBitmap(MyApp.getContext().getResources().getDrawable(mobi.dalvevan.proppersinn.R.drawable.notification_junk));
        JunkNotification pushItem = new JunkNotification(title, desc, opt, iconBitmap, 104, pushRuleItem);
        pushItem.varStr = junksize;
        push(pushItem);
    }

    @Override
    public String getRuleName() {
        return "PUSH_JUNK_FOND";
    }

    @Override
    public void doCheck() {
        // 检测权限，是否可以推送
        if(!canCheck()) {
            ALog.d("PushManager", 2, "doCheck:" + getRuleName() + " not allow");
            return;
        }

        // The result arrives later through onFindJunk, so doCheck returns before any notification
        // is decided.
        ScanManager.getInstance().scanJunk(new JunkCallBack() {

            @Override
            public void onFindJunk(long allsize) {
                String junkSize = HomeKeyHandler.formatSize(allsize);
                // size in MB
                float size = allsize / 1048576f;
                if (size >= AppConfigManager.getConfig(MyApp.getContext()).getPushConfigBean().globRule.junkSize) {
                    showJunkNotification(junkSize);
                } else {
                    ALog.d("PushManager", 2, " junk  less than "+size);
                    // Writes the current time under the rule's check key even though nothing was
                    // pushed.
                    PrefUtil.putLong(MyApp.getContext(),getCheckKey(),System.currentTimeMillis());
                }
            }
        });

    }
}
