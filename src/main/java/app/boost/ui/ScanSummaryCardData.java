/*
 * Holds the scanned item count, threat count and scan time for the scan summary card, all fixed at
 * construction; the card type is always ScanSummerCard.
 */
package app.boost.ui;

import mobi.dalvevan.proppersinn.view.card.model.BaseCardData;

public class ScanSummaryCardData extends BaseCardData {

    private int scanCount;
    private int threatCount;
    private long scanTime;

    public int getScanCount() {
        return scanCount;
    }

    public int getThreatCount() {
        return threatCount;
    }

    public long getScanTime() {
        return scanTime;
    }

    /**
     * There is no explicit super() call, but Java runs the no-argument superclass constructor
     * first anyway.
     */
    public ScanSummaryCardData(int scanCount, int threatCount, long scanTime) {

        this.threatCount = threatCount;
        this.scanCount = scanCount;
        this.scanTime = scanTime;
    }

    @Override
    public CardType getCardType() {
        return CardType.ScanSummerCard;
    }
}
