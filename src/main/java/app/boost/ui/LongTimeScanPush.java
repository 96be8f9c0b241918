/*
 * Variant of ScanPromptPush that changes only its type and action strings, so a tap still opens
 * the main activity with a rescan request.
 */
package app.boost.ui;

import android.graphics.Bitmap;

import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

public class LongTimeScanPush extends ScanPromptPush {
    public LongTimeScanPush(String title, String content, String button,Bitmap pushicon, int notifyId, PushConfigBean.PushRuleItem rule) {
        super(title, content, button,pushicon, notifyId, rule);
    }

    @Override
    public String getType() {
        return "PUSH_PROMT_LONG_TIME_SCAN";
    }

    @Override
    public String getAction() {
        return "mobi.dalvevan.proppersinn.ACTION_PROMT_LONG_SCAN";
    }

}
