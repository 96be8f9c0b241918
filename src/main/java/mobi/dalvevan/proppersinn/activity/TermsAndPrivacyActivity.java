/*
 * Loads the url extra into a WebView under a toolbar titled with the title extra. Both extras are
 * read once in onCreate, and ThemableActivity adds the up arrow that closes the screen.
 */
package mobi.dalvevan.proppersinn.activity;

import android.os.Bundle;
import android.webkit.WebView;

import mobi.dalvevan.proppersinn.R;

/**
 * Shows the page of the "url" extra under a toolbar titled by the "title" extra.
 */
public class TermsAndPrivacyActivity extends ThemableActivity {

    @Override
    protected boolean isHaveToolbar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        setToolbar(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.wv_terms);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
