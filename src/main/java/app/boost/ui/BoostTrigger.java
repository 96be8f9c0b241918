/*
 * Starts phone boost or the battery saver from a result card through a shared, eagerly made
 * instance. The intent is tagged with the result-card source.
 */
package app.boost.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import mobi.dalvevan.proppersinn.activity.BatteryScanActivity;
import mobi.dalvevan.proppersinn.activity.PhoneBoostActivity;
import mobi.dalvevan.proppersinn.constant.Constant;

/**
 * Opens phone boost ("BOOST") or the battery saver ("BATTERY") from a result card.
 */
public class BoostTrigger {
    private static final BoostTrigger sInstance = new BoostTrigger();

    public static BoostTrigger getInstance() {
        return sInstance;
    }

    public void trigger(Context ctx, String type) {
        // Any type other than exactly "BATTERY", including null, opens phone boost.
        Intent intent = new Intent(ctx, "BATTERY".equals(type) ? BatteryScanActivity.class : PhoneBoostActivity.class);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromResultCommonCard);
        // A non-Activity context needs the new-task flag, or startActivity throws.
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }
}
