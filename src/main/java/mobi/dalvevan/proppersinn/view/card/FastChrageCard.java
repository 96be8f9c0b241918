package mobi.dalvevan.proppersinn.view.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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
        rootView = inflater.inflate(R.layout.item_card_common, parent, false);
        ((TextView) rootView.findViewById(R.id.title)).setText(R.string.card_fast_charge_title);
        ((TextView) rootView.findViewById(R.id.content)).setText(R.string.card_fast_charge_content);
        ((ImageView) rootView.findViewById(R.id.iv_icon)).setImageResource(R.drawable.battery_blue);
        ((ImageView) rootView.findViewById(R.id.iv_bg)).setImageResource(R.drawable.result_card_common_bg);
        Button button = (Button) rootView.findViewById(R.id.btn_ok);
        button.setText(R.string.card_fast_charge_button);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onFastChargeClick(data);
                }
            }
        };
        rootView.setOnClickListener(click);
        button.setOnClickListener(click);
    }

    @Override
    protected void onViewReady() {
    }

    @Override
    protected void onRecycle() {
    }
}
