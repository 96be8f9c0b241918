/*
 * App-lock snooper notification. Its action and type differ from those of the other messages, the
 * title gains ": " and appName when a caller sets appName, and a tap starts AppLockerActivity with
 * the source extra set to push.
 */
package app.boost.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.supo.applock.activity.AppLockerActivity;

import mobi.dalvevan.proppersinn.constant.Constant;
import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

/**
 * App-lock guide push for one app (its icon, its name after the title); opens the app lock.
 */
public class RichPushItem extends PushMessage {
    public String appName;

    public RichPushItem(String title, String content, String button, Bitmap pushicon, int notifyId, PushConfigBean.PushRuleItem rule) {
        super(title, content, button, pushicon, notifyId, rule);
    }

    @Override
    public String getType() {
        return "PUSH_APP_LOCKER_SNOOPER";
    }

    @Override
    public String getAction() {
        return "mobi.dalvevan.proppersinn.ACTION_APP_LOCKER_SNOOPER";
    }

    @Override
    protected String getTitle() {
        // Overrides the base title, so varStr is ignored here: title "Lock" with appName "Chat"
        // gives "Lock: Chat".
        return TextUtils.isEmpty(appName) ? title : title + ": " + appName;
    }

    @Override
    public Intent createIntent(Context context) {
        Intent intent = new Intent(context, AppLockerActivity.class);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.frompush);
        return intent;
    }
}
