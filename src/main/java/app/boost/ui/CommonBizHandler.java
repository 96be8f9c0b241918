/*
 * Fetches a URL with GET after adding the shared query parameters, and passes the response to the
 * given listener.
 */
package app.boost.ui;

import android.content.Context;

import com.android.volley.Request;

import java.util.concurrent.atomic.AtomicBoolean;

import mobi.dalvevan.proppersinn.net.bll.BizResponse;

/**
 * 通用请求服务器的方法。
 */
public class CommonBizHandler extends BaseBizHandler {

    private AtomicBoolean inProgress = new AtomicBoolean(false);

    public CommonBizHandler(Context context) {
        super(context);
    }


    /**
     * 直接根据url请求数据返回
     */
    public void requestBizData(String requestUrl, BizResponse<String> responseListener) {
        // 请求url的时候拼上通用参数
        String url = requestUrl + "&" + getCommonParams();
        // The parameters were joined with &, so requestUrl must already carry a query string;
        // appendCommonParams, which adds ?, is not used here.
        BizRequest bizRequest = new BizRequest(context, Request.Method.GET, null, url, String.class, false, responseListener);
        addRequest(bizRequest.build());
    }

}
