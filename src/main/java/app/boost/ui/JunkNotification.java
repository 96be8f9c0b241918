/*
 * PushMessage for found junk: its type and action strings name the junk push, and its tap intent
 * opens CleanActivity. Title, texts, icon, id and rule pass unchanged to PushMessage, which shows
 * it.
 */
package app.boost.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import mobi.dalvevan.proppersinn.activity.CleanActivity;
import mobi.dalvevan.proppersinn.constant.Constant;
import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

/**
 * Junk-found push; opens the cleaner.
 */
public class JunkNotification extends PushMessage {
    public JunkNotification(String title, String content, String button, Bitmap pushicon, int notifyId, PushConfigBean.PushRuleItem rule) {
        super(title, content, button, pushicon, notifyId, rule);
    }

    @Override
    public String getType() {
        return "PUSH_JUNK_FOND";
    }

    @Override
    public String getAction() {
        return "mobi.dalvevan.proppersinn.ACTION_JUNK_FOND";
    }

    @Override
    public Intent createIntent(Context context) {
        Intent intent = new Intent(context, CleanActivity.class);
        // The frompush source lets CleanActivity tell a start from this push apart from one from a
        // card or the main screen.
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.frompush);
        return intent;
    }
}
