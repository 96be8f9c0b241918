/*
 * Abstract model for result-page cards: each subclass reports its CardType, may override the view
 * type, and can carry a time-zone colour.
 */
package mobi.dalvevan.proppersinn.view.card.model;

/**
 * Data of one result-page card; getCardType picks the holder in ProcessResultAdapter.
 */
public abstract class BaseCardData {

    public enum CardType {
        PagerCard, IgnoreCard, ShareCard, ScanSummerCard, ScanWeekCard, ScoreCard, CommonCard, GeneralCard,
        Battery, AdvertiseMent, FuncitonCard, FastCharger, AppLock, SimpleCard, SimpleGridCard, SimpTimeGap
    }

    public enum CardViewType {
        DEFAULT, NOPADDING
    }

    public enum CardTimeZoneType {
        BLUE, GRAY
    }

    /**
     * Public and never set here, so it stays null until a caller assigns BLUE or GRAY.
     */
    public CardTimeZoneType timeZoneType;

    public abstract CardType getCardType();

    /**
     * Subclasses may override this to return NOPADDING; none of the models shown do.
     */
    public CardViewType getCardViewType() {
        return CardViewType.DEFAULT;
    }
}
