/*
 * Notification message of type PUSH_CPU_COOL; the title, text, button, icon, id and rule pass
 * straight to PushMessage, and a tap opens CpuCoolActivity.
 */
package app.boost.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import mobi.dalvevan.proppersinn.activity.CpuCoolActivity;
import mobi.dalvevan.proppersinn.constant.Constant;
import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

public class CpuCoolPush extends PushMessage {

    public CpuCoolPush(String title, String content, String button,Bitmap pushicon, int notifyId, PushConfigBean.PushRuleItem rule) {
        super(title, content, button,pushicon, notifyId, rule);
    }

    @Override
    public String getType() {
        return "PUSH_CPU_COOL";
    }

    @Override
    public String getAction() {
        // Action string for this message type, distinct from that of every other push class here.
        return "mobi.dalvevan.proppersinn.ACTION_CPU_COOL";
    }

    @Override
    public Intent createIntent(Context context) {
        // Only the source extra, set to frompush, is added; no other payload goes with the launch.
        Intent intent = new Intent(context, CpuCoolActivity.class);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.frompush);
        return intent;
    }
}
