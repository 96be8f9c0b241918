/*
 * Groups a list of child cards into one pager card. getCardType always returns PagerCard, while
 * setType and getType carry a separate type that stays null until it is set.
 */
package app.boost.ui;

import java.util.List;

import mobi.dalvevan.proppersinn.view.card.model.BaseCardData;

public class PagerCardData extends BaseCardData {

    List<BaseCardData> cards;

    private CardType type;

    public void setType(CardType type) {
        this.type = type;

    }

    public CardType getType() {
        return type;
    }

    public PagerCardData(List<BaseCardData> cards) {
        super();
        this.cards = cards;
    }

    public List<BaseCardData> getCards() {
        return cards;
    }

    @Override
    public CardType getCardType() {
        return CardType.PagerCard;
    }
}
