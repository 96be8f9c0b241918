/*
 * Push rule PUSH_MEMORY_CLEAN. canCheck adds a memory gate to the base checks and leaves the
 * used-memory percentage in mPercent. doCheck then pushes a MemoryNotification whose variable text
 * is that percentage. canCheck must run before showMemoryNotification, because the notification
 * reads the value canCheck left behind.
 */
package app.boost.ui;

import android.graphics.Bitmap;

import mobi.dalvevan.proppersinn.MyApp;
import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

import org.dragonboy.alog.ALog;

import push.com.pushlibrary.R;

public class MemoryPushChecker extends BasePushCheck {

    /**
     * Used-memory percentage from the latest canCheck; it stays 0 until then.
     */
    private float mPercent = 0;

    @Override
    public String getRuleName() {
        return "PUSH_MEMORY_CLEAN";
    }

    @Override
    protected boolean canCheck() {
        if(super.canCheck()) {
            mPercent = AppStatusManager.getInstance().getMemoryPercent();
            // A value of zero or below from AppStatusManager is replaced by one computed from
            // total and available memory.
            if(mPercent <= 0) {
                long totalMem = MemoryInfo.getTotalMemory();
                long availMem = MemoryInfo.getAvailableMemory(MyApp.getInstance());
                // Example: 4000 total and 1000 available gives 75.0; the int cast drops any
                // fraction before the value is stored back into the float.
                mPercent = (int)(100f * (totalMem-availMem) / totalMem);
            }
            // Below maxMemory the push is refused; a value equal to it is allowed.
            if(mPercent < AppConfigManager.getConfig(MyApp.getContext()).getPushConfigBean().globRule.maxMemory) {
                return false;
            }
            return true;
        }
        return false;
    }

    public void showMemoryNotification() {
        PushConfigBean.PushRuleItem pushRuleItem = AppConfigManager.getConfig(MyApp.getContext()).getPushConfigBean().getRuleItemByName(getRuleName());
        String title = MyApp.getContext().getResources().getString(R.string.notification_memory_title);
        String titlePart = (int) mPercent + "%";
        String desc = MyApp.getContext().getResources().getString(R.string.notification_memory_desc);
        String opt = MyApp.getContext().getResources().getString(R.string.notification_boost);
        Bitmap iconBitmap = DrawableUtil.drawableToBitmap(MyApp.getContext().getResources().getDrawable(mobi.dalvevan.proppersinn.R.drawable.notification_boost));
        MemoryNotification pushItem = new MemoryNotification(title, desc, opt, iconBitmap, 106, pushRuleItem);
        pushItem.varStr = titlePart;
        push(pushItem);
    }

    @Override
    public void doCheck(){
        HomeKeyHandler.setEnabled(MyApp.getContext(), HomeKeyHandler.isEnabled());
        // 检测权限，是否可以推送
        if(!canCheck()) {
            ALog.d("PushManager", 2, "doCheck:" + getRuleName() + " not allow");
            return;
        }
        showMemoryNotification();
    }
}
