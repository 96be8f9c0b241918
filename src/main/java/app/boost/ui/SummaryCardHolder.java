/*
 * Shows the weekly figures in item_card_times: the week count in title, the size in appNum and the
 * day value in dealNum. It reports a summarise result when the card is clicked.
 */
package app.boost.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.R;

import mobi.norlevio.browserlibrary.LibConstants;

public class SummaryCardHolder extends BaseCard<ScanWeekCardData> {

    @Override
    protected void onViewReady() {

    }

    public SummaryCardHolder(Context context, ScanWeekCardData data) {
        super(context, data);
    }

    @Override
    protected void onRecycle() {

    }


    @Override
    public void bindData() {
        // R here is the imported ads library's R class, so title is looked up by that id; the
        // other two ids come from the app's own R.
        TextView title = rootView.findViewById(R.id.title);
        // None of the three views is null-checked, so each id must exist in the layout.
        title.setText(data.getWeekCount() + "");
        TextView appNum = rootView.findViewById(mobi.dalvevan.proppersinn.R.id.appNum);
        appNum.setText(data.getWeekSize() + "");

        TextView dealNum = rootView.findViewById(mobi.dalvevan.proppersinn.R.id.dealNum);
        dealNum.setText(data.getWeekDays() + "");


        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportHelper.reportResult(LibConstants.AnalyseDealResultEnum.SUMMARISE);

            }
        });

    }

    @Override
    protected void createView(ViewGroup parent) {
        rootView = inflater.inflate(mobi.dalvevan.proppersinn.R.layout.item_card_times, parent, false);
    }
}
