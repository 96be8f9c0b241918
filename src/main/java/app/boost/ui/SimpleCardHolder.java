/*
 * Binds a SimpleCardData to the card_simple layout, setting the icon and the title only when both
 * the view and the value exist.
 */
package app.boost.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.dalvevan.proppersinn.R;
import mobi.dalvevan.proppersinn.view.card.model.SimpleCardData;

public class SimpleCardHolder extends BaseCard<SimpleCardData> {

    public SimpleCardHolder(Context context, SimpleCardData data) {
        super(context, data);
    }

    @Override
    protected void onViewReady() {

    }

    @Override
    protected void onRecycle() {

    }

    @Override
    public void bindData() {
        ImageView iv_icon = rootView.findViewById(R.id.iv_icon);
        if (iv_icon != null && data.icon != null) {
            iv_icon.setImageDrawable(data.icon);
        }

        // The title view id comes from com.common.lib.R, not from this app's R class.
        TextView tv_title = rootView.findViewById(com.common.lib.R.id.tv_title);
        if (tv_title != null && data.title != null) {
            tv_title.setText(data.title);
        }

        // An empty listener still makes the card clickable, so clicks on it are consumed and do
        // nothing.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    @Override
    protected void createView(ViewGroup parent) {
        rootView = inflater.inflate(R.layout.card_simple, parent, false);
    }
}
