/*
 * A time gap card holding one public text string; the card type is always SimpTimeGap.
 */
package app.boost.ui;

import mobi.dalvevan.proppersinn.view.card.model.BaseCardData;

public class TimeGapCardData extends BaseCardData {

    public String text;

    @Override
    public CardType getCardType() {
        return CardType.SimpTimeGap;
    }

    public TimeGapCardData(String text) {
        super();
        this.text = text;
    }
}
