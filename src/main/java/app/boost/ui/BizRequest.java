/*
 * The caller constructs the request and calls build, which attaches a retry policy and returns the
 * same request. Volley then calls getBody and getBodyContentType to send it, parseNetworkResponse
 * on its worker thread, and one of the deliver methods with the outcome. The context argument is
 * not kept.
 */
package app.boost.ui;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

import mobi.dalvevan.proppersinn.net.bll.BizResponse;

/**
 * A Volley request: the body is the request object as JSON, the answer is parsed into the response
 * class (a String is kept as is); Volley reports to the BizResponse on the main thread.
 */
public class BizRequest<T> extends Request<T> {
    private static final Gson GSON = new Gson();
    private final Object body;
    private final Class<T> responseClass;
    private final boolean retry;
    private final BizResponse<T> listener;

    public BizRequest(Context context, int method, Object body, String url, Class<T> responseClass, boolean retry,
                      BizResponse<T> listener) {
        // Volley gets no error listener because deliverError is overridden to report to the
        // BizResponse instead.
        super(method, url, null);
        this.body = body;
        this.responseClass = responseClass;
        this.retry = retry;
        this.listener = listener;
    }

    public Request<T> build() {
        // Both policies start with a 4000 ms timeout. With retry there are up to 2 retries, each
        // adding timeout × 1.5, so 4000, then 10000, then 25000 ms; without retry there is a
        // single attempt.
        setRetryPolicy(retry ? new BizRetryPolicy(4000, 2, 1.5f) : new BizRetryPolicy(4000, 0, 1f));
        return this;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        // A null body sends nothing. Otherwise the body is Gson's JSON of the object as UTF-8
        // bytes, matching the declared content type.
        return body == null ? null : GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header and defaults to UTF-8.
            String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // A String response class gets the raw text unparsed, and any other class goes through
            // Gson. Any failure, including bad JSON, becomes a ParseError that Volley passes to
            // deliverError.
            T result = responseClass == String.class ? responseClass.cast(text) : GSON.fromJson(text, responseClass);
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onSuccess(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        listener.onError(error);
    }
}
