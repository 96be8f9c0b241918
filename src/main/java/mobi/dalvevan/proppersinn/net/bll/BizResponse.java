/*
 * Receives either the parsed result of a request or its Volley error.
 */
package mobi.dalvevan.proppersinn.net.bll;

import com.android.volley.VolleyError;

/** Result of a server request, reported on the main thread. */
public interface BizResponse<T> {
    void onSuccess(T data);

    void onError(VolleyError error);
}
