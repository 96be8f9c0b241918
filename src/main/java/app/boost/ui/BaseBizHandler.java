/*
 * Base for request handlers. The constructor takes the shared request queue and builds one query
 * string of device and app parameters, which subclasses append to their URLs before queueing
 * requests through addRequest.
 */
package app.boost.ui;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 业务请求的基类。
 */
public abstract class BaseBizHandler {

    private static String tag = "SBL_BaseBizHandler";

    private volatile AtomicBoolean loading = new AtomicBoolean(false);
    // 请求服务器的环境上下文
    protected final Context context;

    protected RequestQueue requestQueue;

    // 自定义重试策略
    public final RetryPolicy retryPolicy = new BizRetryPolicy(4000, 2, 1.5f);

    private String commonParams;

    public BaseBizHandler(Context context) {
        this.context = context;
        requestQueue = RequestManager.getInstance(context).getRequestQueue();
        // Any exception while building is swallowed and commonParams stays null, so the handler is
        // still constructed, and appendCommonParams then produces the URL followed by ?null.
        try {
            // 构造通用参数 如 语言，包名，版本号，渠道号，等
            StringBuilder sb = new StringBuilder();
            // Values are appended as returned, with no URL encoding, in this fixed order ending
            // with geo.
            sb.append("lang=").append(DeviceUtil.getLanguage());
            sb.append("&country=").append(Locale.getDefault().getCountry());
            sb.append("&pkname=").append(context.getPackageName());
            sb.append("&version=").append(AppInfoUtil.getInstance(context).getVersion());
            sb.append("&channel=").append(AppInfoUtil.getInstance(context).getChannel());
            sb.append("&os=android");
            sb.append("&apiver=").append("3.3");
            sb.append("&resolu=").append(DeviceUtil.getResolution(context));
            sb.append("&geo=").append(DeviceUtil.getGeo(context));
            commonParams = sb.toString();
        } catch (Exception e) {

        }
    }

    public String getCommonParams() {
        return commonParams;
    }

    public String appendCommonParams(String url) {
        // Assumes url has no query string of its own; CommonBizHandler joins with & instead, for
        // URLs that already have one.
        return url + "?" + commonParams;
    }

    /**
     * 添加一个新的请求，无网络时返回null
     *
     * @param bizRequest 请求
     */
    public Request<JSONObject> addRequest(Request bizRequest) {
        // When offline, the request is not queued and nothing is sent; the caller gets null
        // instead of the queued request.
        if (NetworkAvailability.isAvailable(context)) {
            return requestQueue.add(bizRequest);
        }
        return null;
    }
}
