/*
 * Builds the App Lock result card, listing in a row the icons of the apps in its AppLockCardData,
 * with a title counting them. Its button opens AppLockerActivity, tagged as launched from the
 * result card.
 */
package mobi.dalvevan.proppersinn.view.card;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.supo.applock.activity.AppLockerActivity;
import com.supo.applock.entity.AppInfo;

import app.boost.ui.AppLockCardData;
import app.boost.ui.BaseCard;
import mobi.dalvevan.proppersinn.R;
import mobi.dalvevan.proppersinn.constant.Constant;

/**
 * Shows the icons of the apps worth locking; its button opens App Lock.
 */
public class AppLockCard extends BaseCard<AppLockCardData> {

    public AppLockCard(Context context, AppLockCardData data) {
        super(context, data);
    }

    @Override
    protected void createView(ViewGroup parent) {
        rootView = inflater.inflate(R.layout.item_card_applock, parent, false);
        ((TextView) rootView.findViewById(R.id.applock_title)).setText(context.getString(R.string.card_applock_title, data.getApps().size()));
        LinearLayout icons = rootView.findViewById(R.id.applock_icons);
        // Converts 40 dp to pixels; at a density of 2.0, each icon is 80 px square with a 20 px
        // right margin.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        // Adds one icon per app in list order; an empty list leaves the row blank, and the title
        // shows a count of 0.
        for (AppInfo app : data.getApps()) {
            ImageView icon = new ImageView(context);
            icon.setImageDrawable(app.getAppIcon(context));
            icon.setContentDescription(app.getAppLabel());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.rightMargin = size / 4;
            icons.addView(icon, lp);
        }
        rootView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AppLockerActivity.class);
                // This extra tells AppLockerActivity that it was opened from the result card.
                intent.putExtra(Constant.ProcessKey.ProcessTypeSource, Constant.ProcessKey.ProcessTypeFromSource.fromResultCard);
                context.startActivity(intent);
            }
        });
    }

    @Override
    protected void onViewReady() {
    }

    @Override
    protected void onRecycle() {
    }
}
