/*
 * Push rule PUSH_PRIVATE_CLEAN. After the base canCheck gate, doCheck pushes an
 * AppLockNotification when ScanManager reports any app-lock apps, or failing that, any junk or
 * extra junk. The branches only decide whether to push; each builds the same notification, so a
 * call pushes at most once.
 */
package app.boost.ui;

import android.graphics.Bitmap;
import android.text.TextUtils;

import mobi.dalvevan.proppersinn.MyApp;
import mobi.dalvevan.proppersinn.mgr.ScanManager;
import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

import org.dragonboy.alog.ALog;

import push.com.pushlibrary.R;

public class PrivateCleanPushChecker extends BasePushCheck {

    @Override
    public String getRuleName() {
        return "PUSH_PRIVATE_CLEAN";
    }

    protected void showPrivateNotification() {
        PushConfigBean.PushRuleItem pushRuleItem = AppConfigManager.getConfig(MyApp.getContext()).getPushConfigBean().getRuleItemByName(getRuleName());
        String title = MyApp.getContext().getResources().getString(R.string.notification_applock_title);
        String desc = MyApp.getContext().getResources().getString(R.string.notification_applock_desc);
        String opt = MyApp.getContext().getResources().getString(R.string.notification_clean);
        Bitmap iconBitmap = DrawableUtil.drawableToBitmap(MyApp.getContext().getResources().getDrawable(mobi.dalvevan.proppersinn.R.drawable.notification_junk_applock));
        AppLockNotification pushItem = new AppLockNotification(title, desc, opt, iconBitmap, 108, pushRuleItem);
        push(pushItem);
    }

    @Override
    public void doCheck() {
        // 检测权限，是否可以推送
        if(!canCheck()) {
            ALog.d("PushManager", 2, "doCheck:" + getRuleName() + " not allow");
            return;
        }
        String applockapps = ScanManager.getInstance().getAppLockApps();
        // A null or empty app-lock string falls through to the junk size checks.
        if (!TextUtils.isEmpty(applockapps)){
            showPrivateNotification();
        } else {
            // Example: junk 0 with extra junk 2048 still pushes; both at 0 ends with no push.
            if (ScanManager.getInstance().getJunkSize() > 0) {
                showPrivateNotification();
            } else if (ScanManager.getInstance().getExtraJunkSize() > 0){
                showPrivateNotification();
            }
        }
    }
}
