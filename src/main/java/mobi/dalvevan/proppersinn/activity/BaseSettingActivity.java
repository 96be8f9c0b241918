/*
 * Builds a settings screen from data. The subclass supplies a title and a list of items, and
 * onCreate inflates one row per item and adds a separator after it when the item asks for one.
 * Each row is then passed to setItemAction so the subclass can wire its behaviour. initContentView
 * runs last, once all rows exist.
 */
package mobi.dalvevan.proppersinn.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.dalvevan.proppersinn.Iface.SettingInterface;
import mobi.dalvevan.proppersinn.R;
import mobi.dalvevan.proppersinn.entity.AppEntity;

/**
 * A toolbar titled getSettingName(), then one row per getSetItem() item, each handed to
 * setItemAction.
 */
public abstract class BaseSettingActivity extends ThemableActivity implements SettingInterface {

    public abstract String getSettingName();

    @Override
    protected boolean isHaveToolbar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initHeadView();
        LinearLayout content = findViewById(R.id.ll_setting_items);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (AppEntity.AppSetItem item : getSetItem()) {
            LinearLayout row = (LinearLayout) inflater.inflate(R.layout.layout_setting_item, content, false);
            ((TextView) row.findViewById(R.id.tv_setting_title)).setText(item.mTitleId);
            TextView message = row.findViewById(R.id.tv_setting_message);
            // mMessage is a string resource id; 0 means no subtitle, so the message view is hidden
            // rather than left blank.
            if (item.mMessage > 0) {
                message.setText(item.mMessage);
            } else {
                message.setVisibility(View.GONE);
            }
            View action = row.findViewById(R.id.cb_action);
            // Only TOGGLE items show the cb_action view; other types keep it hidden, though
            // mEnable is still applied to it.
            action.setVisibility(item.mType == AppEntity.AppSetItemType.TOGGLE ? View.VISIBLE : View.GONE);
            action.setEnabled(item.mEnable);
            content.addView(row);
            // The separator goes below the row just added; any other gap type adds none.
            if (item.mGapType == AppEntity.GapType.GAPLINE) {
                addGap(content, R.dimen.setting_gap_line, R.color.setting_gap_line);
            } else if (item.mGapType == AppEntity.GapType.GPAGROUP) {
                addGap(content, R.dimen.setting_gap_group, R.color.setting_gap_group);
            }
            setItemAction(row, item);
        }
        initContentView();
    }

    private void addGap(LinearLayout content, int heightId, int colorId) {
        View gap = new View(this);
        gap.setBackgroundColor(getResources().getColor(colorId));
        // The gap fills the row's width, and its height is the dimension resource converted to
        // pixels.
        content.addView(gap, LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(heightId));
    }

    @Override
    public void initHeadView() {
        setToolbar(getSettingName());
    }
}
