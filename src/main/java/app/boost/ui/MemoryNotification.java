/*
 * PushMessage for high memory use: its type and action strings name the memory-clean push, and its
 * tap opens PhoneBoostActivity. NotifyManager builds it for event type 5 with id 106 and passes
 * texts, icon and rule unchanged.
 */
package app.boost.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import mobi.dalvevan.proppersinn.activity.PhoneBoostActivity;
import mobi.dalvevan.proppersinn.constant.Constant;
import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

/**
 * High-memory push; opens phone boost.
 */
public class MemoryNotification extends PushMessage {
    public MemoryNotification(String title, String content, String button, Bitmap pushicon, int notifyId, PushConfigBean.PushRuleItem rule) {
        super(title, content, button, pushicon, notifyId, rule);
    }

    @Override
    public String getType() {
        return "PUSH_MEMORY_CLEAN";
    }

    @Override
    public String getAction() {
        return "mobi.dalvevan.proppersinn.ACTION_MEMORY_CLEAN";
    }

    @Override
    public Intent createIntent(Context context) {
        Intent intent = new Intent(context, PhoneBoostActivity.class);
        // frompush marks the start source, as the junk push does.
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.frompush);
        return intent;
    }
}
