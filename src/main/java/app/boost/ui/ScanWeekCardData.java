/*
 * Holds the week's count, size and day value for the weekly card, set once in the constructor;
 * SummaryCardHolder shows the three as plain numbers. The card type is always ScanWeekCard.
 */
package app.boost.ui;

import mobi.dalvevan.proppersinn.view.card.model.BaseCardData;

public class ScanWeekCardData extends BaseCardData {

    private int weekCount;
    private long weekSize;


    public ScanWeekCardData(int weekCount, long weekSize, int weekDays) {
        this.weekCount = weekCount;
        this.weekSize = weekSize;
        this.weekDays = weekDays;
    }

    public int getWeekCount() {
        return weekCount;
    }

    public long getWeekSize() {
        return weekSize;
    }

    public int getWeekDays() {
        return weekDays;
    }

    private int weekDays;

    @Override
    public CardType getCardType() {
        return CardType.ScanWeekCard;
    }
}
