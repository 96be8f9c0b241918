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
     * With no explicit super(), the base class's no-argument constructor runs implicitly; the
     * values are stored without range checks.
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
