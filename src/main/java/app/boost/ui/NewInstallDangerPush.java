/*
 * Ongoing notification of type PUSH_NEW_INSTALL_DANGEROUS, built from the shared PushMessage
 * fields plus a package name.
 */
package app.boost.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import mobi.dalvevan.proppersinn.MyApp;
import mobi.dalvevan.proppersinn.constant.Constant;
import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

public class NewInstallDangerPush extends PushMessage {
    /**
     * Only checked for emptiness in createIntent; it is not put into the intent.
     */
    private String pkgName = "";

    public NewInstallDangerPush(String title, String content, String button,Bitmap pushicon, String pkgName, int notifyId, PushConfigBean.PushRuleItem rule) {
        super(title, content, button,pushicon, notifyId, rule);
        this.pkgName = pkgName;
    }

    @Override
    public String getType() {
        return "PUSH_NEW_INSTALL_DANGEROUS";
    }

    @Override
    public String getAction() {
        return "mobi.dalvevan.proppersinn.ACTION_DANGER_FOND";
    }

    @Override
    public boolean isOngoing() {
        return true;
    }

    @Override
    public Intent createIntent(Context context) {
        Intent intent = null;
        // An empty or null package name yields a null intent; otherwise a tap opens the main
        // activity, marked as from a push, with a rescan request.
        if (!TextUtils.isEmpty(pkgName)) {
            intent = new Intent(context, MyApp.getInstance().getMainActivityClass());
            intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.frompush);
            intent.putExtra(Constant.IntentAction.INTNT_TYPE, Constant.IntentAction.INTNT_TYPE_RESCAN);
        }
        return intent;
    }
}
