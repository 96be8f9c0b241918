/*
 * Push rule PUSH_VIRUS_UPDATE. After the base canCheck gate, doCheck asks VirusDataManager to
 * check the virus data. In the callback, it pushes a VirusUpdatePush when the returned path shows
 * an update is available. Because the decision happens in the callback, doCheck returns before any
 * notification is built.
 */
package app.boost.ui;

import android.graphics.Bitmap;

import mobi.dalvevan.proppersinn.MyApp;
import mobi.dalvevan.proppersinn.R;
import mobi.dalvevan.proppersinn.mgr.VirusDataManager;
import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

import org.dragonboy.alog.ALog;

public class VirusUpdatePushChecker extends BasePushCheck {

    @Override
    public String getRuleName() {
        return "PUSH_VIRUS_UPDATE";
    }

    private void showVirusUpdateNotification() {
        PushConfigBean.PushRuleItem pushRuleItem = AppConfigManager.getConfig(MyApp.getContext()).getPushConfigBean().getRuleItemByName(getRuleName());
        String title = MyApp.getContext().getResources().getString(R.string.virus_up_nt_title);
        String desc = MyApp.getContext().getResources().getString(R.string.virus_up_nt_content);
        String opt = MyApp.getContext().getResources().getString(push.com.pushlibrary.R.string.notification_scan);
        Bitmap iconBitmap = DrawableUtil.drawableToBitmap(MyApp.getContext().getResources().getDrawable(R.drawable.update));
        VirusUpdatePush pushItem = new VirusUpdatePush(title, desc, opt, iconBitmap, 114, pushRuleItem);
        push(pushItem);
    }

    @Override
    public void doCheck() {
        // 检测权限，是否可以推送
        if(!canCheck()) {
            ALog.d("PushManager", 2, "doCheck:" + getRuleName() + " not allow");
            return;
        }
            VirusDataManager.checkVirusData(MyApp.getInstance(), new VirusDataManager.ICallBack() {
                @Override
                public void onServiceCallBack(String path) {
                    // The path from the service callback goes unchanged to isUpdateAvailable; no
                    // notification is built when that call returns false.
                    if (VirusDataManager.isUpdateAvailable(path)){
                        showVirusUpdateNotification();
                    }
                }
            });

    }
}
