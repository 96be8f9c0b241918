/*
 * Lists processes, each wrapped with an icon, a name and a selected flag, with a checkbox image
 * that shows the flag. A tap on the row, icon, name or checkbox flips the flag on the wrapper and
 * swaps the checkbox drawable at once. The selection therefore lives in the wrapper objects the
 * caller passed in, and the caller reads it back from them. getItemCount adds one blank row after
 * the list.
 */
package mobi.dalvevan.proppersinn.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.dalvevan.proppersinn.R;
import mobi.dalvevan.proppersinn.entity.AppEntity;

import app.boost.ui.ProcessInfo;

public class CoolAppAdapter extends RecyclerView.Adapter<CoolAppAdapter.CoolingAppViewHolder> {

    /**
     * Stays null until the first addAppItems call; until then the adapter reports no rows at all,
     * not even the trailing blank one.
     */
    private List<AppEntity.ProcessInfoWrapper> mUsingCpuProcesses;
    private Context mContext;


    public CoolAppAdapter(Context c) {
        mContext = c;
    }

    /**
     * Appends to the existing list instead of replacing it and calls no notify method, so the
     * caller must notify the RecyclerView after adding.
     */
    public void addAppItems(List<AppEntity.ProcessInfoWrapper> list) {
        if (mUsingCpuProcesses == null) {
            mUsingCpuProcesses = new ArrayList<>();
        }
        mUsingCpuProcesses.addAll(list);
    }

    @Override
    public CoolingAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cooling_app_item, parent, false);
        return new CoolingAppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CoolingAppViewHolder holder, int position) {

        // This is the extra trailing row added by getItemCount, so its views are hidden and a tap
        // on it toggles nothing.
        if (position >= mUsingCpuProcesses.size()) {
            holder.itemView.setOnClickListener(null);
            holder.appIcon.setVisibility(View.INVISIBLE);
            holder.appName.setVisibility(View.INVISIBLE);
            holder.checkBox.setVisibility(View.INVISIBLE);
        } else {

            holder.checkBox.setVisibility(View.VISIBLE);
            holder.appIcon.setVisibility(View.VISIBLE);
            holder.appName.setVisibility(View.VISIBLE);
            final AppEntity.ProcessInfoWrapper wrapper = mUsingCpuProcesses.get(position);
            final ProcessInfo processInfo = wrapper.processInfo;
            holder.appIcon.setImageDrawable(wrapper.appIcon);
            holder.appName.setText(processInfo.getName());
            // The drawable is chosen from the wrapper on every bind, so a recycled holder shows
            // the flag of the item now bound, not of the one it showed before.
            if (wrapper.selected) {
                holder.checkBox.setBackgroundResource(R.drawable.clean_check_true);
            } else {
                holder.checkBox.setBackgroundResource(R.drawable.clean_check_false);
            }

            // The four listeners below all do the same toggle. They are set again on every bind,
            // replacing the ones from the holder's previous item.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles the wrapper captured at bind time. A row bound again after recycling
                    // gets new listeners for its new item.
                    wrapper.selected = !wrapper.selected;

                    if (wrapper.selected) {
                        holder.checkBox.setBackgroundResource(R.drawable.clean_check_true);
                    } else {
                        holder.checkBox.setBackgroundResource(R.drawable.clean_check_false);
                    }
                }
            });

            holder.appName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    wrapper.selected = !wrapper.selected;

                    if (wrapper.selected) {
                        holder.checkBox.setBackgroundResource(R.drawable.clean_check_true);
                    } else {
                        holder.checkBox.setBackgroundResource(R.drawable.clean_check_false);
                    }
                }
            });

            holder.appIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    wrapper.selected = !wrapper.selected;

                    if (wrapper.selected) {
                        holder.checkBox.setBackgroundResource(R.drawable.clean_check_true);
                    } else {
                        holder.checkBox.setBackgroundResource(R.drawable.clean_check_false);
                    }
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    wrapper.selected = !wrapper.selected;

                    if (wrapper.selected) {
                        holder.checkBox.setBackgroundResource(R.drawable.clean_check_true);
                    } else {
                        holder.checkBox.setBackgroundResource(R.drawable.clean_check_false);
                    }
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // With 3 processes this returns 4, and position 3 is the hidden trailing row; once the
        // list exists but is empty, it returns 1.
        return mUsingCpuProcesses == null ? 0 : mUsingCpuProcesses.size() + 1;
    }

    static class CoolingAppViewHolder extends RecyclerView.ViewHolder {

        ImageView appIcon, checkBox;
        TextView appName;

        public CoolingAppViewHolder(View itemView) {
            super(itemView);
            appIcon = itemView.findViewById(R.id.cooling_app_icon);
            appName = itemView.findViewById(R.id.cooling_app_name);

            checkBox = itemView.findViewById(R.id.img_check);
        }
    }
}
