/*
 * Binds a TimeGapCardData to the car_pay_gap layout. The text is set only when both the view and
 * the text exist, and the dot image depends on the inherited time zone type.
 */
package app.boost.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.dalvevan.proppersinn.R;
import mobi.dalvevan.proppersinn.view.card.model.BaseCardData;

public class TimeGapCardHolder extends BaseCard<TimeGapCardData> {

    public TimeGapCardHolder(Context context, TimeGapCardData data) {
        super(context, data);
    }

    @Override
    protected void onViewReady() {

    }

    @Override
    protected void onRecycle() {

    }

    @Override
    public void bindData() {
        TextView tv = rootView.findViewById(R.id.tv_time);

        if (tv != null && data.text != null) {
            tv.setText(data.text);
        }

        ImageView iv = rootView.findViewById(R.id.iv_time);

        // BLUE picks kp_dian2; any other value, null included, picks kp_dian1. The image view is
        // not null-checked.
        if (data.timeZoneType == BaseCardData.CardTimeZoneType.BLUE) {
            iv.setImageResource(R.drawable.kp_dian2);
        } else {
            iv.setImageResource(R.drawable.kp_dian1);
        }

    }

    @Override
    protected void createView(ViewGroup parent) {
        rootView = inflater.inflate(R.layout.car_pay_gap, parent, false);
    }
}
