/*
 * A card with no data that always reports ScoreCard; RateCardHolder renders it.
 */
package app.boost.ui;

import mobi.dalvevan.proppersinn.view.card.model.BaseCardData;

public class ScoreCardData extends BaseCardData {
    @Override
    public CardType getCardType() {
        return CardType.ScoreCard;
    }
}
