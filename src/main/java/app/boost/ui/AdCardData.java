/*
 * Carries an ad object and its placement string into the card list; every instance reports the
 * AdvertiseMent card type, while the view type is whatever the constructor was given.
 */
package app.boost.ui;

import mobi.android.adlibrary.internal.ad.IAd;
import mobi.dalvevan.proppersinn.view.card.model.BaseCardData;

public class AdCardData extends BaseCardData {

    private IAd ad;
    private String adPlacement;
    BaseCardData.CardViewType cardViewType;
    @Override
    public BaseCardData.CardViewType getCardViewType(){
        return cardViewType;
    }
    /**
     * Leaves the ad, placement and view type null, so getCardViewType returns null for cards built
     * this way.
     */
    public AdCardData(){
        super();
    }
    public AdCardData(IAd ad, String adPlacement, BaseCardData.CardViewType cardViewType) {
        super();
        this.cardViewType = cardViewType;
        this.ad = ad;
        this.adPlacement = adPlacement;
    }

    @Override
    public CardType getCardType() {
        return CardType.AdvertiseMent;
    }

    public String getAdPlacement() {
        return adPlacement;
    }

    public IAd getAd() {
        return ad;
    }


}
