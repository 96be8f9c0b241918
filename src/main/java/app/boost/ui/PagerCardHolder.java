/*
 * Builds a card whose view is a horizontal RecyclerView that pages through the card data's own
 * cards, each bound by ProcessResultAdapter. All setup happens in createView, and the ready and
 * recycle hooks do nothing.
 */
package app.boost.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import mobi.dalvevan.proppersinn.R;
import mobi.dalvevan.proppersinn.adapter.ProcessResultAdapter;

/**
 * Shows its cards side by side, one page each, through a horizontal list.
 */
public class PagerCardHolder extends BaseCard<PagerCardData> {

    public PagerCardHolder(Context context, PagerCardData data) {
        super(context, data);
    }

    @Override
    protected void createView(ViewGroup parent) {
        RecyclerView pager = (RecyclerView) inflater.inflate(R.layout.item_card_pager, parent, false);
        pager.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Without the snap helper a fling could stop between two cards; with it the list settles
        // on one card per page.
        new PagerSnapHelper().attachToRecyclerView(pager);
        pager.setAdapter(new ProcessResultAdapter(context, data.getCards()));
        rootView = pager;
    }

    @Override
    protected void onViewReady() {
    }

    @Override
    protected void onRecycle() {
    }
}
