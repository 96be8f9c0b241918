/*
 * An icon and a title. SimpleGridCard draws each of its list entries from one of these through
 * SimpleCardHolder, and the class also reports a SimpleCard type of its own.
 */
package mobi.dalvevan.proppersinn.view.card.model;

import android.graphics.drawable.Drawable;

public class SimpleCardData extends BaseCardData {

    public Drawable icon;
    public String title;

    public SimpleCardData(Drawable icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    @Override
    public CardType getCardType() {
        return CardType.SimpleCard;
    }
}
