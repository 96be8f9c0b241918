/*
 * Holds the ready texts and icon of a promotion card, chosen once in the constructor from its
 * CommonCardType. The Context is used only to resolve strings and is not kept. The getters
 * therefore return plain values, and a later locale change does not alter them.
 */
package mobi.dalvevan.proppersinn.view.card.model;

import android.content.Context;

import mobi.dalvevan.proppersinn.R;

/**
 * A promotion card for another tool or app lock; its texts and icons follow its CommonCardType.
 */
public class CommonCardData extends BaseCardData {

    public enum CommonCardType {
        PROTECTION, FACEBOOK, COOLDOWN, PHONEBOOSTER, POWWERSAVE
    }

    private final CommonCardType type;
    private final String title;
    private final String content;
    private final String buttonText;
    private final int iconResId;

    public CommonCardData(Context context, CommonCardType type) {
        this.type = type;
        // Each array holds four resource IDs in a fixed order: title, content, button text, then
        // icon drawable. The reads below depend on that order.
        int[] res;
        // A null type throws NullPointerException here, as any switch on a null enum does.
        switch (type) {
            case PROTECTION:
                res = new int[]{R.string.card_common_applock_title, R.string.card_common_applock_content, R.string.card_common_applock_button, R.drawable.ic_home_applock};
                break;
            case FACEBOOK:
                res = new int[]{R.string.card_common_facebook_title, R.string.card_common_facebook_content, R.string.card_common_facebook_button, R.drawable.result_ic_facebook};
                break;
            case COOLDOWN:
                res = new int[]{R.string.card_common_cooldown_title, R.string.card_common_cooldown_content, R.string.card_common_cooldown_button, R.drawable.cpu_blue};
                break;
            case PHONEBOOSTER:
                res = new int[]{R.string.card_common_booster_title, R.string.card_common_booster_content, R.string.card_common_booster_button, R.drawable.phone_booster_blue};
                break;
            // POWWERSAVE has no case of its own and lands here, as would any type added later
            // without a case.
            default:
                res = new int[]{R.string.card_common_power_title, R.string.card_common_power_content, R.string.card_common_power_button, R.drawable.battery_blue};
                break;
        }
        // Strings are resolved now, in the context's current locale. Only the icon stays a
        // resource ID, for the view to load.
        title = context.getString(res[0]);
        content = context.getString(res[1]);
        buttonText = context.getString(res[2]);
        iconResId = res[3];
    }

    @Override
    public CardType getCardType() {
        return CardType.CommonCard;
    }

    public CommonCardType getCommonCardType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getIconResId() {
        return iconResId;
    }

    /**
     * Unlike the icon, the background does not vary with the type.
     */
    public int getBgResId() {
        return R.drawable.result_card_common_bg;
    }
}
