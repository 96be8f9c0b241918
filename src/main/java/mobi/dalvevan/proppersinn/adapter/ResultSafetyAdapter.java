/*
 * A RecyclerView adapter that always reports zero items. A list it backs stays empty, and
 * RecyclerView has no row to pass to its create and bind methods.
 */
package mobi.dalvevan.proppersinn.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ResultSafetyAdapter extends RecyclerView.Adapter{


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    class ResultViewHolder extends RecyclerView.ViewHolder{

        private ImageView appIcon;
        public ResultViewHolder(View view) {
            super(view);
        }
    }
}
