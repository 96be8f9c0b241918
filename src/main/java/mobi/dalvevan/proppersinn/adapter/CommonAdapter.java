/*
 * A generic RecyclerView adapter: a subclass supplies a layout per view type and a convert method
 * that fills a row from its item. The shared ViewHolder inflates that layout and caches child
 * views by id. getItemViewType is not overridden here, so getLayoutId gets the default type unless
 * a subclass overrides it.
 */
package mobi.dalvevan.proppersinn.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public abstract class CommonAdapter<T> extends RecyclerView.Adapter<CommonAdapter.ViewHolder>{
    /**
     * Kept by reference; the count and every bind read it directly.
     */
    private List<T> mDatas;

    public CommonAdapter(List<T> datas)
    {
        mDatas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return ViewHolder.get(parent, getLayoutId(viewType));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        // The position is passed along so convert can vary a row by its index.
        convert(holder, mDatas.get(position),position);
    }

    @Override
    public int getItemCount()
    {
        return mDatas.size();
    }

    public abstract void convert(ViewHolder holder, T t, int position);

    public abstract int getLayoutId(int viewType);

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Caches lookups keyed by view id, so findViewById runs once per id per holder.
         */
        private SparseArray<View> mViews;
        private View mConvertView;

        public ViewHolder(View convertView)
        {
            super(convertView);
            mConvertView = convertView;
            mViews = new SparseArray<View>();
        }

        public static ViewHolder get(ViewGroup parent, int layoutId)
        {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(layoutId, parent, false);
            return new ViewHolder(itemView);
        }

        /**
         * The result is cast unchecked to the caller's type, so asking for the wrong type fails
         * with a ClassCastException at the caller's assignment. An id missing from the row yields
         * null, and since a stored null reads as a miss, the lookup repeats on every call.
         */
        public <T extends View> T getView(int viewId)
        {
            View view = mViews.get(viewId);
            if (view == null)
            {
                view = mConvertView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            return (T) view;
        }

        //设置文字
        public void setText(int viewId, String text)
        {
            TextView view = getView(viewId);
            view.setText(text);

        }

        public void setImage(int viewId, int resId)
        {
            ImageView iv = getView(viewId);
            iv.setImageResource(resId);
        }

        /**
         * The gone flag picks the hidden state: true uses GONE, which frees the view's space, and
         * false uses INVISIBLE, which keeps it.
         */
        public void setVisible(int viewId, boolean visible,boolean gone) {
            View view = getView(viewId);
            if (gone) {
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            } else {
                view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        }


    }

}
