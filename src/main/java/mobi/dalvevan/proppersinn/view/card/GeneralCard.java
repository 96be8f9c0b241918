/*
 * Builds a generic tool-offer card whose text, icon and button label come from GeneralCardData,
 * and reports taps through an optional CardCallback. Its static inflateOffer builds the shared
 * offer layout that FastChrageCard also uses, giving every card the same background and click
 * behaviour.
 */
package mobi.dalvevan.proppersinn.view.card;

import android.content.Context;
import android.view.LayoutInflater;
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
        // Uses the data's fields as they are, so iconResId must be a valid drawable resource.
        rootView = inflateOffer(inflater, parent, data.title, data.content, data.iconResId, data.buttonText,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            // With a null callback, taps on the card or its button do nothing.
                            callback.onGeneralCardClick(data);
                        }
                    }
                });
    }

    /** An item_card_common offer; a tap on it or its button goes to click. */
    static View inflateOffer(LayoutInflater inflater, ViewGroup parent, CharSequence title, CharSequence content,
                             int iconResId, CharSequence buttonText, View.OnClickListener click) {
        // The parent supplies only layout parameters and is not attached; the caller stores the
        // returned view as rootView.
        View root = inflater.inflate(R.layout.item_card_common, parent, false);
        ((TextView) root.findViewById(R.id.title)).setText(title);
        ((TextView) root.findViewById(R.id.content)).setText(content);
        ((ImageView) root.findViewById(R.id.iv_icon)).setImageResource(iconResId);
        ((ImageView) root.findViewById(R.id.iv_bg)).setImageResource(R.drawable.result_card_common_bg);
        Button button = root.findViewById(R.id.btn_ok);
        button.setText(buttonText);
        // One listener is set on both the card and its button, so either tap gives the same
        // result.
        root.setOnClickListener(click);
        button.setOnClickListener(click);
        return root;
    }

    @Override
    protected void onViewReady() {
    }

    @Override
    protected void onRecycle() {
    }
}
