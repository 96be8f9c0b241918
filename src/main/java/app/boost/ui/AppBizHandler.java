/*
 * Sends user feedback to the server. The URL is the app config's feedback protocol URL with the
 * shared query parameters appended after a ?, and the request is posted through the base handler's
 * queue.
 */
package app.boost.ui;

import android.content.Context;

import com.android.volley.Request;

import mobi.dalvevan.proppersinn.net.bll.BizResponse;
import mobi.norlevio.browserlibrary.dal.jsonbean.SystemProtocol;

public class AppBizHandler extends BaseBizHandler {

    protected static String tag = "SBL_AppBizHandler";

    public AppBizHandler(Context context) {
        // Keeps the application context rather than the caller's, so a handler that outlives an
        // Activity does not hold on to it.
        super(context.getApplicationContext());
    }

    /**
     * 提交意见反馈的内容
     */
    public void sendFeedback(SystemProtocol.Feedback feedbackReq, BizResponse<String> responseListener) {
        String url = appendCommonParams(AppConfigManager.getConfig(context).getProtocolUrl().getFeedback());
        BizRequest bizRequest = new BizRequest(context, Request.Method.POST, feedbackReq, url, String.class,
                true, responseListener);
        addRequest(bizRequest.build());
    }

}
