// Stand-in for the ad SDK mobi.android.adlibrary, which can't be had: every request is answered at once with a
// placeholder ad (a plain labelled box); the interstitial slot (Constant.AD_SLOT_NAME.SLOT_HLG_AD_ONE) gets it
// wrapped in a WrapInterstitialAd.
package mobi.android.adlibrary;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mobi.android.adlibrary.internal.ad.Ad;
import mobi.android.adlibrary.internal.ad.IAd;
import mobi.android.adlibrary.internal.ad.OnAdClickListener;
import mobi.android.adlibrary.internal.ad.OnAdLoadListener;
import mobi.android.adlibrary.internal.ad.WrapInterstitialAd;
import mobi.dalvevan.proppersinn.constant.Constant;

public class AdAgent {
    private static final AdAgent instance = new AdAgent();

    public static AdAgent getInstance() {
        return instance;
    }

    public void loadAd(Context context, Ad ad, OnAdLoadListener listener) {
        PlaceholderAd placeholder = new PlaceholderAd(context, ad);
        if (Constant.AD_SLOT_NAME.SLOT_HLG_AD_ONE.equals(ad.slotId)) {
            listener.onLoadInterstitialAd(new WrapInterstitialAd(context, placeholder,
                    ad.parent != null ? ad.parent : placeholder.box));
        } else {
            listener.onLoad(placeholder);
        }
    }

    private static class PlaceholderAd implements IAd {
        final TextView box;
        private OnAdClickListener clickListener;

        PlaceholderAd(Context context, Ad ad) {
            box = new TextView(context);
            box.setText("Ad " + ad.slotId);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.DKGRAY);
            box.setBackgroundColor(Color.LTGRAY);
            int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
            box.setPadding(pad, pad, pad, pad);
            if (ad.width > 0 && ad.height > 0) {
                box.setLayoutParams(new ViewGroup.LayoutParams(ad.width, ad.height));
            }
            if (ad.parent != null) {
                ad.parent.addView(box);
            }
        }

        @Override
        public View getAdView() {
            return box;
        }

        /** Registers the shown box for clicks, which then reach the OnAdClickListener. */
        @Override
        public void showCustomAdView() {
            box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onAdClicked();
                    }
                }
            });
        }

        @Override
        public void setOnAdClickListener(OnAdClickListener listener) {
            clickListener = listener;
        }
    }
}
