/*
 * Holds three display strings for the battery card (primary, secondary and extra), set once in the
 * constructor with no setters. None is null-checked, and the card type is always Battery.
 */
package app.boost.ui;

import mobi.dalvevan.proppersinn.view.card.model.BaseCardData;

public class BatteryCardData extends BaseCardData {

    private String primaryText;
    private String secondaryText;
    private String extraText;

    public BatteryCardData(String primaryText, String secondaryText, String extraText) {
        super();
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.extraText = extraText;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    public String getExtraText() {
        return extraText;
    }

    @Override
    public CardType getCardType() {
        return CardType.Battery;
    }

}
