// Stand-in for the ad SDK's loaded ad (mobi.android.adlibrary).
package mobi.android.adlibrary.internal.ad;

import android.view.View;

public interface IAd {
    View getAdView();

    void showCustomAdView();

    void setOnAdClickListener(OnAdClickListener listener);
}
