/*
 * Card that fills its three counters once in createView from the card data; the ready and recycle
 * hooks do nothing.
 */
package app.boost.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import mobi.dalvevan.proppersinn.R;

/**
 * Shows apps scanned, threats found and the scan's duration.
 */
public class ScanSummaryCardHolder extends BaseCard<ScanSummaryCardData> {

    public ScanSummaryCardHolder(Context context, ScanSummaryCardData data) {
        super(context, data);
    }

    @Override
    protected void createView(ViewGroup parent) {
        // Scan time is stored in milliseconds and shown in seconds: 2500 becomes 2.5, formatted
        // through the card_summary_seconds string.
        rootView = inflater.inflate(R.layout.item_card_scan_summary, parent, false);
        ((TextView) rootView.findViewById(R.id.summary_apps)).setText(String.valueOf(data.getScanCount()));
        ((TextView) rootView.findViewById(R.id.summary_threats)).setText(String.valueOf(data.getThreatCount()));
        ((TextView) rootView.findViewById(R.id.summary_time)).setText(context.getString(R.string.card_summary_seconds, data.getScanTime() / 1000f));
    }

    @Override
    protected void onViewReady() {
    }

    @Override
    protected void onRecycle() {
    }
}
