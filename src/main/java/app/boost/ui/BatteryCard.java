/*
 * Result card that puts three texts from BatteryCardData into item_card_battery. createView
 * inflates the layout, and bindData fills it, so bindData needs getView to have run first.
 */
package app.boost.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import mobi.dalvevan.proppersinn.R;

/**
 * 省电结果卡片
 */
public class BatteryCard extends BaseCard<BatteryCardData> {

    private Context hostContext;

    public BatteryCard(Context context, BatteryCardData data) {
        super(context, data);
        this.hostContext = context;
    }

    @Override
    protected void onViewReady() {
    }

    @Override
    public void bindData() {
        // The view ids carry other names, but they receive the primary, secondary and extra texts
        // in that order.
        TextView primaryView = rootView.findViewById(R.id.tv_virus);
        primaryView.setText(data.getPrimaryText());
        TextView secondaryView = rootView.findViewById(R.id.tv_private);
        secondaryView.setText(data.getSecondaryText());
        TextView extraView = rootView.findViewById(R.id.tv_junk);
        extraView.setText(data.getExtraText());
    }


    @Override
    protected void onRecycle() {
    }

    @Override
    protected void createView(ViewGroup parent) {
        rootView = inflater.inflate(R.layout.item_card_battery, parent, false);
    }
}
