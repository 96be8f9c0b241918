/*
 * Shows one row per package name, and each row holds only that package's app icon, loaded through
 * AppIconLoader.
 */
package mobi.dalvevan.proppersinn.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import mobi.dalvevan.proppersinn.R;

import app.boost.ui.AppIconLoader;

public class BatteryScanAdapter extends RecyclerView.Adapter{

    private Context context=null;
    private final LayoutInflater mInflater;
    private List<String> dataList=new ArrayList<String>();

    public BatteryScanAdapter(Context context, List<String> dataList){
        // Keeps the caller's list itself in place of the empty default. Later changes to that list
        // show after a notify call, and a null list fails in getItemCount.
        this.dataList=dataList;
        this.context=context;
        this.mInflater=LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BatteryViewHolder(mInflater.inflate(R.layout.item_battery_scan,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BatteryViewHolder){

            // AppIconLoader fetches the icon on every bind, including rebinds of recycled rows.
            final  String packageName=dataList.get(position);
            ((BatteryViewHolder) holder).appIcon.setImageDrawable(AppIconLoader.loadIcon(context,packageName));
        }
    }

    class BatteryViewHolder extends RecyclerView.ViewHolder{
        private ImageView appIcon;
        public BatteryViewHolder(View view) {
            super(view);
            appIcon= view.findViewById(R.id.item_battery_img);
        }
    }
}
