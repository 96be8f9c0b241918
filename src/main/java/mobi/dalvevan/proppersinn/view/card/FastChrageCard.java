/*
 * Builds the fast-charge offer card with the shared GeneralCard.inflateOffer layout and fixed
 * strings, and passes the tap, along with its data, to an optional CardCallback.
 */
package mobi.dalvevan.proppersinn.view.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.boost.ui.BaseCard;
import app.boost.ui.FastChargerCardData;
import mobi.dalvevan.proppersinn.R;

/**
 * Offers to stop background apps for faster charging; a tap goes to the CardCallback.
 */
public class FastChrageCard extends BaseCard<FastChargerCardData> {

    public interface CardCallback {
        void onFastChargeClick(FastChargerCardData data);
    }

    private final CardCallback callback;

    public FastChrageCard(Context context, FastChargerCardData data, CardCallback callback) {
        super(context, data);
        this.callback = callback;
    }

    @Override
    protected void createView(ViewGroup parent) {
        // Through inflateOffer, a tap on either the card or its button reaches the listener.
        rootView = GeneralCard.inflateOffer(inflater, parent, context.getText(R.string.card_fast_charge_title),
                context.getText(R.string.card_fast_charge_content), R.drawable.battery_blue,
                context.getText(R.string.card_fast_charge_button), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With a null callback, taps are ignored.
                        if (callback != null) {
                            callback.onFastChargeClick(data);
                        }
                    }
                });
    }

    @Override
    protected void onViewReady() {
    }

    @Override
    protected void onRecycle() {
    }
}
