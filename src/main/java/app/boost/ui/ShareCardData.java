/*
 * Holds virus, private and junk figures for the share card, fixed at construction; ShareCardHolder
 * shows the virus count, the private count and the junk size. The card type is always ShareCard.
 */
package app.boost.ui;

import mobi.dalvevan.proppersinn.view.card.model.BaseCardData;

public class ShareCardData extends BaseCardData {

    private int virusCount;
    private int privateCount;
    private long junkSize;
    private int junkCount;

    public ShareCardData(int virusCount, int privateCount, long junkSize, int junkCount) {
        super();
        this.virusCount = virusCount;
        this.privateCount = privateCount;
        this.junkSize = junkSize;
        this.junkCount = junkCount;
    }

    public int getVirusCount() {
        return virusCount;
    }

    public int getPrivateCount() {
        return privateCount;
    }

    public long getJunkSize() {
        return junkSize;
    }

    @Override
    public CardType getCardType() {
        return CardType.ShareCard;
    }
}
