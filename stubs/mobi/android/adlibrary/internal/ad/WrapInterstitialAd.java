// Stand-in for the ad SDK's interstitial (mobi.android.adlibrary): show() puts the placeholder ad in a plain dialog.
package mobi.android.adlibrary.internal.ad;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class WrapInterstitialAd {
    private final Context context;
    private final IAd ad;
    private final View content;

    public WrapInterstitialAd(Context context, IAd ad, View content) {
        this.context = context;
        this.ad = ad;
        this.content = content;
    }

    public void show() {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(content);
        ad.showCustomAdView();
        dialog.show();
    }
}
