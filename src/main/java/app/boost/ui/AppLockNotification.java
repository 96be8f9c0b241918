/*
 * A push message whose tap opens AppLockerActivity, with the push marked as its source. getType
 * and getAction return the fixed type and action strings this push is known by. The constructor
 * passes every display field and the rule unchanged to PushMessage.
 */
package app.boost.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.supo.applock.activity.AppLockerActivity;

import mobi.dalvevan.proppersinn.constant.Constant;
import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

/**
 * Privacy push; opens the app lock.
 */
public class AppLockNotification extends PushMessage {
    public AppLockNotification(String title, String content, String button, Bitmap pushicon, int notifyId, PushConfigBean.PushRuleItem rule) {
        super(title, content, button, pushicon, notifyId, rule);
    }

    @Override
    public String getType() {
        return "PUSH_PRIVATE_CLEAN";
    }

    @Override
    public String getAction() {
        return "mobi.dalvevan.proppersinn.ACTION_PRIVATE_CLEAN";
    }

    @Override
    public Intent createIntent(Context context) {
        // The source extra marks this start of the app lock as coming from a push.
        Intent intent = new Intent(context, AppLockerActivity.class);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.frompush);
        return intent;
    }
}
