/*
 * Volley's DefaultRetryPolicy under the app's own name, with the same timeout, retry count and
 * backoff arguments passed through unchanged.
 */
package app.boost.ui;

import com.android.volley.DefaultRetryPolicy;

public class BizRetryPolicy extends DefaultRetryPolicy {
    public BizRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }
}
