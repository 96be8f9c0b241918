/*
 * Shows a list of result cards, turning each card datum into the BaseCard holder that creates and
 * fills its view. Each position gets its own view type, so onCreateViewHolder finds the card data
 * from the type and builds the one holder class its card type calls for. onBindViewHolder then
 * only asks that card to bind itself. upadate swaps in a new card list and shifts the view-type
 * range, so no holder from the old list is reused. Callbacks for general and fast-charge cards
 * come from setmCardCallback and are handed over when those cards are created.
 */
package mobi.dalvevan.proppersinn.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import mobi.dalvevan.proppersinn.R;
import mobi.dalvevan.proppersinn.view.card.AppLockCard;
import mobi.dalvevan.proppersinn.view.card.FastChrageCard;
import mobi.dalvevan.proppersinn.view.card.GeneralCard;
import mobi.dalvevan.proppersinn.view.card.SimpleGridCard;
import mobi.dalvevan.proppersinn.view.card.model.BaseCardData;
import mobi.dalvevan.proppersinn.view.card.model.CommonCardData;
import mobi.dalvevan.proppersinn.view.card.model.GeneralCardData;
import mobi.dalvevan.proppersinn.view.card.model.SimpleCardData;
import mobi.dalvevan.proppersinn.view.card.model.SimpleGridCardData;

import org.dragonboy.alog.ALog;

import app.boost.ui.AdCard;
import app.boost.ui.AdCardData;
import app.boost.ui.BaseCard;
import app.boost.ui.BatteryCard;
import app.boost.ui.BatteryCardData;
import app.boost.ui.CommonCard;
import app.boost.ui.FastChargerCardData;
import app.boost.ui.FunctionCardData;
import app.boost.ui.FunctionCardHolder;
import app.boost.ui.IgnoreCardData;
import app.boost.ui.IgnoreCardHolder;
import app.boost.ui.AppLockCardData;
import app.boost.ui.PagerCardData;
import app.boost.ui.PagerCardHolder;
import app.boost.ui.RateCardHolder;
import app.boost.ui.ScanSummaryCardData;
import app.boost.ui.ScanSummaryCardHolder;
import app.boost.ui.ScanWeekCardData;
import app.boost.ui.ScoreCardData;
import app.boost.ui.ShareCardData;
import app.boost.ui.ShareCardHolder;
import app.boost.ui.SimpleCardHolder;
import app.boost.ui.SummaryCardHolder;
import app.boost.ui.TimeGapCardData;
import app.boost.ui.TimeGapCardHolder;

public class ProcessResultAdapter extends RecyclerView.Adapter {

    private final String TAG = "ProcessResultAdapter";
    private LayoutInflater mInflater;

    /**
     * The adapter's own list: the constructor and upadate add the given items into it, so later
     * changes to the caller's list do not show here.
     */
    final List<BaseCardData> mCardData = new ArrayList<BaseCardData>();

    private Context mContext;

    public ProcessResultAdapter(Context context, List<BaseCardData> data) {
        mContext = context;
        if (data != null) {
            mCardData.addAll(data);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mInflater = LayoutInflater.from(mContext);
        BaseCard baseCard = null;
        // The view type is the position plus viewTypeBase, so each holder is built for, and stays
        // tied to, the card data at one position of one upadate.
        final BaseCardData card = mCardData.get(viewType - viewTypeBase);
        // Each listed card type maps to one holder class. The data is cast to the class that
        // holder takes, so a card whose type and data class disagree fails here with a
        // ClassCastException.
        switch (card.getCardType()) {
            case PagerCard:
                baseCard = new PagerCardHolder(mContext, (PagerCardData) card);
                break;
            case IgnoreCard:
                baseCard = new IgnoreCardHolder(mContext, (IgnoreCardData) card);
                break;
            case ShareCard:
                baseCard = new ShareCardHolder(mContext, (ShareCardData) card);
                break;
            case ScanSummerCard:
                baseCard = new ScanSummaryCardHolder(mContext, (ScanSummaryCardData) card);
                break;
            case ScanWeekCard:
                baseCard = new SummaryCardHolder(mContext, (ScanWeekCardData) card);
                break;
            case ScoreCard:
                baseCard = new RateCardHolder(mContext, (ScoreCardData) card);
                break;
            case CommonCard:
                baseCard = new CommonCard(mContext, (CommonCardData) card);
                break;
            case GeneralCard:
                // Receives the general callback stored by setmCardCallback, or null if
                // setmCardCallback had not run before this holder was created.
                baseCard = new GeneralCard(mContext, (GeneralCardData) card, mGeneralCallback);
                break;
            case Battery:
                baseCard = new BatteryCard(mContext, (BatteryCardData) card);
                break;
            case AdvertiseMent:
                baseCard = new AdCard(mContext, (AdCardData) card);
                break;
            case FuncitonCard:
                baseCard = new FunctionCardHolder(mContext, (FunctionCardData) card);
                break;
            case FastCharger:
                // The same holds for the fast-charge callback: one set later does not reach cards
                // that already exist.
                baseCard = new FastChrageCard(mContext, (FastChargerCardData) card, mCardCallback);
                break;
            case AppLock:
                baseCard = new AppLockCard(mContext, (AppLockCardData) card);
                break;
            case SimpleCard:
                baseCard = new SimpleCardHolder(mContext, (SimpleCardData) card);
                break;
            case SimpleGridCard:
                baseCard = new SimpleGridCard(mContext, (SimpleGridCardData) card);
                break;
            case SimpTimeGap:
                baseCard = new TimeGapCardHolder(mContext, (TimeGapCardData) card);
                break;
            default:
                break;
        }
        View itemView = baseCard.getView(parent);
        // The margin is decided once, at creation; each type belongs to one position of one list,
        // so the holder it is set on stays at that position.
        setLastItemMarginBottom(itemView, viewType - viewTypeBase);
        return new MyViewHolder(itemView, baseCard, card);
    }

    FastChrageCard.CardCallback mCardCallback;
    GeneralCard.CardCallback mGeneralCallback;

    /**
     * Callbacks are read only when a holder is created, so setting them after the cards exist
     * affects only holders created afterwards, such as after the next upadate.
     */
    public void setmCardCallback(FastChrageCard.CardCallback callback, GeneralCard.CardCallback generalCallback) {
        mCardCallback = callback;
        mGeneralCallback = generalCallback;
    }


    //把Adapter和规则跟View绑定在一起
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MyViewHolder) holder).mBaseCard.bindData();

    }

    /**
     * Carries the card holder and the data it was built from, so binding needs nothing from the
     * position.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public BaseCard mBaseCard;
        public BaseCardData mBaseCardData;

        public MyViewHolder(View itemView, BaseCard mBaseCard, BaseCardData mBaseCardData) {
            super(itemView);
            this.mBaseCard = mBaseCard;
            this.mBaseCardData = mBaseCardData;
        }
    }

    //类型即位置加 viewTypeBase，onCreateViewHolder 以此取卡片数据
    @Override
    public int getItemViewType(int position) {
        return viewTypeBase + position;
    }

    /** upadate moves it past the old types, so holders built for earlier cards are not reused. */
    private int viewTypeBase;


    @Override
    public int getItemCount() {
        return mCardData.size();
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Only the last card gets margins, on all four sides, and both the side and top values come
     * from the same top-margin dimension. The cast expects the params set by inflating into the
     * RecyclerView parent. With 5 cards, only position 4 gets the margins; the others keep their
     * inflated params.
     */
    private void setLastItemMarginBottom(View itemView, int position) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)itemView.getLayoutParams();
        int left_and_right_margin = (int)mContext.getResources().getDimension(R.dimen.result_last_item_margin_top);
        int top_margin = (int)mContext.getResources().getDimension(R.dimen.result_last_item_margin_top);
        if (position == mCardData.size() -1) {
            layoutParams.setMargins(left_and_right_margin, top_margin, left_and_right_margin, top_margin);
        }
        itemView.setLayoutParams(layoutParams);
    }

    private Handler handler = new Handler();

    /**
     * Suppose the first list has 4 cards, using types 0 to 3. An upadate with 6 cards moves
     * viewTypeBase to 4, so types 4 to 9 map back to positions 0 to 5 by subtracting 4, and no old
     * holder matches.
     */
    public void upadate(List<BaseCardData> data) {
        ALog.d(TAG, 4, "Ad_DataSet size " + (data == null ? 0 : data.size()));
        // With null data the list is emptied.
        viewTypeBase += mCardData.size();
        // The old size must be added to viewTypeBase before this clear: after it the size is 0,
        // and the new types would overlap the old ones.
        this.mCardData.clear();
        if (data != null) {
            mCardData.addAll(data);
        }
        // A full notify is needed because every view type changes, so no item can be updated in
        // place.
        notifyDataSetChanged();

    }

}
