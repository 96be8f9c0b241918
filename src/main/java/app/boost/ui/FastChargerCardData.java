/*
 * A card with no data of its own that always reports the FastCharger card type.
 */
package app.boost.ui;

import mobi.dalvevan.proppersinn.view.card.model.BaseCardData;

public class FastChargerCardData extends BaseCardData {

    public FastChargerCardData() {
        super();

    }


    @Override
    public CardType getCardType() {
        return CardType.FastCharger;
    }

}
