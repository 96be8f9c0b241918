/*
 * Shows a preloaded ad view, taken from the card's data, inside a card layout picked by the data's
 * view type. createView inflates the layout and reads the ad and its view from the data once.
 * bindData then moves that view into the card's container, first detaching it from any earlier
 * parent, and tells the ad it is displayed. bindData relies on createView having run, which
 * BaseCard.getView does on first use, because rootView and adView are only set there.
 */
package app.boost.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import mobi.android.adlibrary.internal.ad.IAd;
import mobi.android.adlibrary.internal.ad.OnAdClickListener;
import mobi.dalvevan.proppersinn.R;
import mobi.dalvevan.proppersinn.view.card.model.BaseCardData;

import org.dragonboy.alog.ALog;

/**
 * 广告卡片
 */
public class AdCard extends BaseCard<AdCardData> {

    /**
     * Set once in createView together with adView; if either is null, attachAd only logs.
     */
    private IAd ad;
    private LinearLayout adContainer;
    private final String tag = "AdCard";
    private View placeholder = null;
    private View adView = null;
    private Context hostContext;

    public AdCard(Context context, AdCardData data) {
        super(context, data);
        this.hostContext = context;
    }

    @Override
    public View getView(ViewGroup root) {
        return super.getView(root);
    }

    @Override
    protected void onViewReady() {
    }

    @Override
    protected void onRecycle() {
    }

    @Override
    protected void createView(ViewGroup parent) {
        // 根据视图类型选择有无padding的布局
        if (data.getCardViewType() == BaseCardData.CardViewType.NOPADDING) {
            // Only NOPADDING selects the layout without padding; every other view type gets the
            // padded one. Passing false leaves attaching the root to whoever hosts the card.
            rootView = inflater.inflate(R.layout.item_card_ad_nopadding, parent, false);
        } else {
            rootView = inflater.inflate(R.layout.item_card_ad, parent, false);
        }
        ad = data.getAd();
        if (ad != null) {
            adView = ad.getAdView();
        }
    }

    @Override
    public void bindData() {
        attachAd(data.getAdPlacement());
    }

    private void attachAd(String adPlacement) {
        long startTime = System.currentTimeMillis();
        ALog.d(tag, 4, "Ad_item view ad loading");
        adContainer = rootView.findViewById(R.id.item_card_view);
        //get ad
        if (ad != null && adView != null) {
            // A View can have only one parent, and addView throws IllegalStateException if it
            // still has one. The ad view is therefore pulled out of wherever it was last shown,
            // for example a previous card holding the same ad. removeAllViews empties that whole
            // former parent, not just the ad view.
            ViewGroup adViewGroup = (ViewGroup) adView.getParent();
            if (adViewGroup != null) {
                adViewGroup.removeAllViews();
            }
            // Emptying this card's container first means a repeated bindData replaces the ad
            // instead of stacking a second child.
            adContainer.removeAllViews();
            if (adView != null) {
                adContainer.addView(adView);
                // Called only after the view is in the container, so the ad is reported as shown
                // once it is attached.
                ad.showCustomAdView();
                ALog.d(tag, 4, "Ad_" + adPlacement + "add to view!  " + (System.currentTimeMillis() - startTime));
            } else {
                ALog.d(tag, 4, "Ad_adView is null!");
            }
            ad.setOnAdClickListener(new OnAdClickListener() {
                @Override
                public void onAdClicked() {
                }
            });
        } else {
            ALog.d(tag, 4, "Ad_ iAd is null!");
        }
    }
}
