/*
 * Wraps the item list for SimpleGridCard, which reads the list's size and entries once, in
 * createView.
 */
package mobi.dalvevan.proppersinn.view.card.model;

import java.util.List;

/**
 * Icon-and-title items shown three to a row.
 */
public class SimpleGridCardData extends BaseCardData {

    public List<SimpleCardData> items;

    /**
     * The list is kept by reference. It must not be null, since createView calls size on it.
     */
    public SimpleGridCardData(List<SimpleCardData> items) {
        this.items = items;
    }

    @Override
    public CardType getCardType() {
        return CardType.SimpleGridCard;
    }
}
