// Stand-in for the ad SDK's click callback (mobi.android.adlibrary).
package mobi.android.adlibrary.internal.ad;

public interface OnAdClickListener {
    void onAdClicked();
}
