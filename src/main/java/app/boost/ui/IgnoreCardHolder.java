/*
 * View for IgnoreCardData: createView inflates the card and fills the title, summary and count
 * once, and onViewReady and onRecycle add nothing.
 */
package app.boost.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import mobi.dalvevan.proppersinn.R;

/**
 * Shows an IgnoreCardData's title, summary and count.
 */
public class IgnoreCardHolder extends BaseCard<IgnoreCardData> {

    public IgnoreCardHolder(Context context, IgnoreCardData data) {
        super(context, data);
    }

    @Override
    protected void createView(ViewGroup parent) {
        // The count is turned into a String before setText, because setText with a bare int would
        // look it up as a string resource id.
        rootView = inflater.inflate(R.layout.item_card_ignore, parent, false);
        ((TextView) rootView.findViewById(R.id.ignore_title)).setText(data.getTitle());
        ((TextView) rootView.findViewById(R.id.ignore_summary)).setText(data.getSummary());
        ((TextView) rootView.findViewById(R.id.ignore_count)).setText(String.valueOf(data.getCount()));
    }

    @Override
    protected void onViewReady() {
    }

    @Override
    protected void onRecycle() {
    }
}
