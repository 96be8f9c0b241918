/*
 * Push rule PUSH_CPU_COOL. doCheck reads the current CPU temperature from ScanManager and, when it
 * reaches the configured global threshold, builds a CpuCoolPush and hands it to the base class's
 * push. The notification shows the temperature converted to display units with the unit appended.
 * The raw reading is what gets compared; the converted value is only what is shown.
 */
package app.boost.ui;

import android.graphics.Bitmap;

import mobi.dalvevan.proppersinn.MyApp;
import mobi.dalvevan.proppersinn.R;
import mobi.dalvevan.proppersinn.mgr.ScanManager;
import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

import org.dragonboy.alog.ALog;

public class CpuCoolPushChecker extends BasePushCheck {
    @Override
    public String getRuleName() {
        return "PUSH_CPU_COOL";
    }

    void showCpuNotification(String cpuTemp) {
        // Any exception while building the notification, such as a missing config, resource or
        // drawable, is swallowed, so no push happens and nothing is logged.
        try {
            PushConfigBean.PushRuleItem pushRuleItem = AppConfigManager.getConfig(MyApp.getContext()).getPushConfigBean().getRuleItemByName(getRuleName());
            String title = MyApp.getContext().getResources().getString(R.string.cpu_cool_push_title);
            String desc = MyApp.getContext().getResources().getString(R.string.cpu_cool_push_tap);
            String opt = MyApp.getContext().getResources().getString(push.com.pushlibrary.R.string.notification_optimize);
            Bitmap iconBitmap = DrawableUtil.drawableToBitmap(MyApp.getContext().getResources().getDrawable(R.drawable.cpu_cool_push));
            CpuCoolPush pushItem = new CpuCoolPush(title, desc, opt, iconBitmap, 111, pushRuleItem);
            pushItem.varStr = cpuTemp + ScanManager.getInstance().getTemperatureUnit();
            push(pushItem);
        }catch (Exception e){}
    }

        @Override
    public void doCheck() {
        // 检测权限，是否可以推送
        if(!canCheck()) {
            ALog.d("PushManager", 2, "doCheck:" + getRuleName() + " not allow");
            return;
        }

        int currentCpuTemp = ScanManager.getInstance().getCpuTemperature();
        int degree = ScanManager.getInstance().toDisplayTemperature(currentCpuTemp);
        // Example: with a threshold of 60, a raw reading of 60 pushes and 59 does not; the
        // threshold is compared with currentCpuTemp, not with degree.
        if (currentCpuTemp >= AppConfigManager.getConfig(MyApp.getContext()).getPushConfigBean().globRule.cpuTemp) {
            showCpuNotification("" + degree);
            ALog.d("PushManager", 2, " current temprature:" + degree +
                    " need less than :" + AppConfigManager.getConfig(MyApp.getContext()).getPushConfigBean().globRule.cpuTemp);
        }
    }
}
