/*
 * ListView adapter for the side navigation drawer, backed by a list of NavigateItem that setItems
 * replaces. getView reuses recycled rows through a ViewHolder stored in the row's tag, then fills
 * the title, icon, divider and upgrade badge from the item. Each item's id is the ordinal of its
 * item-id enum.
 */
package app.boost.ui;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.dalvevan.proppersinn.R;
import mobi.dalvevan.proppersinn.entity.UIBean;

/**
 * 侧边栏导航适配器
 */
public class NavigateAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount returns 0 before setItems is called. setItems keeps the given list
     * itself, not a copy, and does not notify observers. After replacing the list, the caller must
     * call notifyDataSetChanged for the view to refresh.
     */
    private List<UIBean.NavigateItem> items = null;
    private LayoutInflater inflater;
    private Context context;

    public NavigateAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<UIBean.NavigateItem>();
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<UIBean.NavigateItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the enum's declaration order; for example, the third constant gives id 2.
        return items.get(position).getItemId().ordinal();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.drawer_listview, null);
            holder.title = view.findViewById(R.id.tvText);
            holder.icon = view.findViewById(R.id.ivIcon);
            holder.versionIcon = view.findViewById(R.id.ivVersion);
            holder.divider = view.findViewById(R.id.dv_line);
            holder.switchAction = view.findViewById(R.id.cb_action);
            // Storing the holder in the tag lets recycled rows skip the findViewById lookups on
            // the else path.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        UIBean.NavigateItem item = items.get(position);
        // The switch is hidden on every row. INVISIBLE keeps the space it takes up, so row layouts
        // stay aligned.
        holder.switchAction.setVisibility(View.INVISIBLE);
        int sId = item.getTextResId();
        int resId = item.getIconResId();
        holder.title.setText(context.getResources().getString(sId));
        holder.icon.setImageResource(resId);
        // Both branches set visibility because rows are recycled. Setting only one branch would
        // carry the previous item's divider or badge state into this row.
        if (item.ismShowLine()) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }
        if (item.isShowUpgrade()) {
            holder.versionIcon.setVisibility(View.VISIBLE);
        } else {
            holder.versionIcon.setVisibility(View.GONE);
        }
        return view;
    }

    public final class ViewHolder {
        public TextView title;

        public ImageView icon;
        public ImageView versionIcon;
        public SwitchCompat switchAction;
        public View divider;
    }
}
