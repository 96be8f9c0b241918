/*
 * Builds one card whose items sit in rows of three equal-width cells inside the inflated root
 * layout. createView does all the work once, and the two lifecycle hooks are empty, so nothing
 * here rebuilds the rows if the item list changes after createView.
 */
package mobi.dalvevan.proppersinn.view.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.boost.ui.BaseCard;
import app.boost.ui.SimpleCardHolder;
import mobi.dalvevan.proppersinn.R;
import mobi.dalvevan.proppersinn.view.card.model.SimpleGridCardData;

/**
 * Lays its items out three to a row, each drawn by SimpleCardHolder.
 */
public class SimpleGridCard extends BaseCard<SimpleGridCardData> {

    public SimpleGridCard(Context context, SimpleGridCardData data) {
        super(context, data);
    }

    @Override
    protected void createView(ViewGroup parent) {
        rootView = inflater.inflate(R.layout.item_card_simple_grid, parent, false);
        // The inflated root must be a LinearLayout, because it is cast and used as the container
        // that receives every row.
        LinearLayout rows = (LinearLayout) rootView;
        LinearLayout row = null;
        for (int i = 0; i < data.items.size(); i++) {
            // A new row starts at indices 0, 3, 6 and so on. Index 0 always opens one, so row is
            // never null when an item is added. With no items, no row is created.
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                // A weight sum of 3 with weight 1 per item keeps every cell a third wide, even in
                // a short last row. For example, 7 items give rows of 3, 3 and 1, and the lone
                // item takes a third of the width, not all of it.
                row.setWeightSum(3);
                rows.addView(row);
            }
            SimpleCardHolder item = new SimpleCardHolder(context, data.items.get(i));
            View view = item.getView(row);
            item.bindData();
            // A width of 0 with weight 1 lets the weight alone size each cell.
            row.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    @Override
    protected void onViewReady() {
    }

    @Override
    protected void onRecycle() {
    }
}
