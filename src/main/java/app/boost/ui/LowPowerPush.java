/*
 * Battery push check. doCheck must pass canCheck, then reads the battery level as a percentage.
 * When that is below the global battery threshold, pushBattery builds a BatteryPush titled with
 * the percentage.
 */
package app.boost.ui;

import android.graphics.Bitmap;

import java.text.DecimalFormat;

import mobi.dalvevan.proppersinn.MyApp;
import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

import org.dragonboy.alog.ALog;

import push.com.pushlibrary.R;

public class LowPowerPush extends BasePushCheck {
    @Override
    public String getRuleName() {
        return "PUSH_LOW_POWER";
    }

   void pushBattery(String percent){
        PushConfigBean.PushRuleItem rule = AppConfigManager.getConfig(MyApp.getContext()).getPushConfigBean().getRuleItemByName(getRuleName());
        // percent already ends in "% ", so it reads directly before the title text.
        String title = percent + MyApp.getContext().getResources().getString(R.string.notification_battery_title);
        String content = MyApp.getContext().getResources().getString(R.string.notification_battery_desc);
        String button = MyApp.getContext().getResources().getString(R.string.notification_clean);
        // load the large icon from the app's resources
        Bitmap largeIcon = DrawableUtil.drawableToBitmap(MyApp.getContext().getResources().getDrawable(mobi.dalvevan.proppersinn.R.drawable.notification_battery));
       // 105 is the notification id; push also stamps the check time.
       push(new BatteryPush(title, content, button, largeIcon, 105, rule));
    }

    @Override
    public void doCheck() {
        if (!canCheck()) {
            ALog.d("PushManager", 2, "doCheck:" + this.getRuleName() + " not allow");
            return;
        }
        // The level is scaled by 100 so it can be compared with the threshold and shown as a
        // percentage.
        float battery = BatteryLevel.getInstance(MyApp.getContext()).getLevel() * 100;
        // The comparison is strict: a level equal to the threshold only logs.
        if (battery < AppConfigManager.getConfig(MyApp.getContext()).getPushConfigBean().globRule.battery) {
            // One optional decimal: 23.5 becomes "23.5", 20.0 becomes "20".
            DecimalFormat decimalFormat = new DecimalFormat("###.#");
            String percent= decimalFormat.format(battery) + "% ";
            pushBattery(percent);
        }else{
            ALog.d("PushManager", 2," current battery:"+battery + " need less than :"+AppConfigManager.getConfig(MyApp.getContext()).getPushConfigBean().globRule.battery);
        }
    }
}
