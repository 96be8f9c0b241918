/*
 * Notification of type PUSH_VIRUS_UPDATE; apart from its type and action it behaves like
 * ScanPromptPush, opening the main activity with a rescan request marked as from a push.
 */
package app.boost.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import mobi.dalvevan.proppersinn.MyApp;
import mobi.dalvevan.proppersinn.constant.Constant;
import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

public class VirusUpdatePush extends PushMessage {
    public VirusUpdatePush(String title, String content, String button,Bitmap pushicon, int notifyId, PushConfigBean.PushRuleItem rule) {
        super(title, content, button,pushicon, notifyId, rule);
    }

    @Override
    public String getType() {
        return "PUSH_VIRUS_UPDATE";
    }

    @Override
    public String getAction() {
        return "mobi.dalvevan.proppersinn.ACTION_VIRUS_UPDATE";
    }

    @Override
    public Intent createIntent(Context context) {
        // Same target and extras as ScanPromptPush, so these extras alone do not tell the two
        // pushes apart.
        Intent intent = new Intent(context, MyApp.getInstance().getMainActivityClass());
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.frompush);
        intent.putExtra(Constant.IntentAction.INTNT_TYPE, Constant.IntentAction.INTNT_TYPE_RESCAN);
        return intent;
    }
}
