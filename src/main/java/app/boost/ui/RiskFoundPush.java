/*
 * Non-ongoing notification of type PUSH_RISK_FOND about one package; a tap opens
 * PermissionDetailActivity for that package. The title, text, button, icon, id and rule pass
 * straight to PushMessage.
 */
package app.boost.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import mobi.dalvevan.proppersinn.activity.PermissionDetailActivity;
import mobi.dalvevan.proppersinn.constant.Constant;
import mobi.dalvevan.proppersinn.entity.AppEntity;
import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

public class RiskFoundPush extends PushMessage {
    /**
     * Empty by default; createIntent returns null unless a non-empty name was given.
     */
    private String pkgName = "";

    public RiskFoundPush(String title, String content, String button,Bitmap pushicon, String pkgName, int notifyId, PushConfigBean.PushRuleItem rule) {
        super(title, content, button,pushicon, notifyId, rule);
        this.pkgName = pkgName;
    }

    @Override
    public String getType() {
        return "PUSH_RISK_FOND";
    }

    @Override
    public String getAction() {
        return "mobi.dalvevan.proppersinn.ACTION_RISK_FOND";
    }

    @Override
    public boolean isOngoing() {
        return false;
    }

    @Override
    public Intent createIntent(Context context) {
        Intent intent = null;
        // The package goes under the literal key PKG_KEY, with process type NOTIFY, and the
        // permission source type NOTIFYCHECK goes under TYPE_KEY.
        if (!TextUtils.isEmpty(pkgName)) {
            intent = new Intent(context, PermissionDetailActivity.class);
            intent.putExtra("PKG_KEY", pkgName);
            intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.NOTIFY);
            intent.putExtra("TYPE_KEY", AppEntity.PermissonActivitySourceType.NOTIFYCHECK);
        }
        return intent;
    }

}
