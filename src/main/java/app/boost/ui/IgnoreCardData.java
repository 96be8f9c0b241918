/*
 * Holds an id, title, summary and count for the ignore card, all set once in the constructor and
 * exposed read-only; the card type is always IgnoreCard.
 */
package app.boost.ui;

import mobi.dalvevan.proppersinn.view.card.model.BaseCardData;

public class IgnoreCardData extends BaseCardData {

    private int cardId;
    private String title;
    private String summary;
    private int count;


    public int getCardId() {
        return cardId;
    }

    /**
     * There is no validation: id and count are stored as passed, including zero or negative
     * values.
     */
    public IgnoreCardData(int cardId, String title, String summary, int count) {
        super();
        this.cardId = cardId;
        this.title = title;
        this.summary = summary;
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public int getCount() {
        return count;
    }

    @Override
    public CardType getCardType() {
        return CardType.IgnoreCard;
    }
}
