package mobi.dalvevan.proppersinn.view.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.boost.ui.BaseCard;
import mobi.dalvevan.proppersinn.R;
import mobi.dalvevan.proppersinn.view.card.model.GeneralCardData;

/**
 * A tool offer; a tap on the card or its button goes to the CardCallback.
 */
public class GeneralCard extends BaseCard<GeneralCardData> {

    public interface CardCallback {
        void onGeneralCardClick(GeneralCardData data);
    }

    private final CardCallback callback;

    public GeneralCard(Context context, GeneralCardData data, CardCallback callback) {
        super(context, data);
        this.callback = callback;
    }

    @Override
    protected void createView(ViewGroup parent) {
        rootView = inflater.inflate(R.layout.item_card_common, parent, false);
        ((TextView) rootView.findViewById(R.id.title)).setText(data.title);
        ((TextView) rootView.findViewById(R.id.content)).setText(data.content);
        ((ImageView) rootView.findViewById(R.id.iv_icon)).setImageResource(data.iconResId);
        ((ImageView) rootView.findViewById(R.id.iv_bg)).setImageResource(R.drawable.result_card_common_bg);
        Button button = (Button) rootView.findViewById(R.id.btn_ok);
        button.setText(data.buttonText);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onGeneralCardClick(data);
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
