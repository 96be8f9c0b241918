// Stand-in for the ad SDK's load callback (mobi.android.adlibrary).
package mobi.android.adlibrary.internal.ad;

public interface OnAdLoadListener {
    void onLoad(IAd ad);

    void onLoadFailed(AdError error);

    void onLoadInterstitialAd(WrapInterstitialAd ad);
}
