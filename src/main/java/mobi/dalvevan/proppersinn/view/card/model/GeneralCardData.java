/*
 * Plain model for a single-tool card, built from ready strings rather than resource IDs. Its
 * fields are public and mutable, so a holder can read or change them directly.
 */
package mobi.dalvevan.proppersinn.view.card.model;

/**
 * A card offering one tool; function uses the FunctionCardBean numbering (0 scan, 1 clean,
 * 2 booster, 3 battery, 4 cpu).
 */
public class GeneralCardData extends BaseCardData {

    public int iconResId;
    public String title;
    public String content;
    public String buttonText;
    public int function;

    /**
     * Arguments are stored as given; nothing checks that function falls in the numbering above.
     */
    public GeneralCardData(int iconResId, String title, String content, String buttonText, int function) {
        this.iconResId = iconResId;
        this.title = title;
        this.content = content;
        this.buttonText = buttonText;
        this.function = function;
    }

    @Override
    public CardType getCardType() {
        return CardType.GeneralCard;
    }
}
