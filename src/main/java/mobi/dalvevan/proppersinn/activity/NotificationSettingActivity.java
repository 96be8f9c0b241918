/*
 * A settings screen listing five notification on/off switches, each backed by a flag held in the
 * ScanManager singleton. getSetItem builds the toggle rows. setItemAction receives a row's layout
 * and its item, finds the row's switch, and matches the item by its title string id. It then shows
 * the stored flag and writes later user changes back to ScanManager.
 */
package mobi.dalvevan.proppersinn.activity;

import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import mobi.dalvevan.proppersinn.R;
import mobi.dalvevan.proppersinn.entity.AppEntity.AppSetItem;
import mobi.dalvevan.proppersinn.entity.AppEntity.AppSetItemType;
import mobi.dalvevan.proppersinn.entity.AppEntity.GapType;
import mobi.dalvevan.proppersinn.mgr.ScanManager;

public class NotificationSettingActivity extends BaseSettingActivity {

    /**
     * One shared ScanManager instance, fetched when the activity is constructed; every switch
     * reads and writes its flag through it.
     */
    private ScanManager mScanManger = ScanManager.getInstance();

    @Override
    public String getSettingName() {
        return getResources().getString(R.string.setting_notification);
    }

    /**
     * Left empty, so the screen's content comes only from the set items.
     */
    @Override
    public void initContentView() {
    }

    @Override
    public List<AppSetItem> getSetItem() {
        // All five rows are toggles with no gap. The final argument is true for each row except
        // the battery row, where it is false.
        List<AppSetItem> items = new ArrayList<>();
        items.add(AppSetItem.formatItem(-1, AppSetItemType.TOGGLE, GapType.NONE, R.string.notification_open_suspicious, R.string.notification_open_suspicious_message, "", true));
        items.add(AppSetItem.formatItem(-1, AppSetItemType.TOGGLE, GapType.NONE, R.string.notification_open_records, R.string.notification_open_records_message, "", true));
        items.add(AppSetItem.formatItem(-1, AppSetItemType.TOGGLE, GapType.NONE, R.string.notification_open_clean, R.string.notification_open_clean_message, "", true));
        items.add(AppSetItem.formatItem(-1, AppSetItemType.TOGGLE, GapType.NONE, R.string.notification_open_memory, R.string.notification_open_memory_message, "", true));
        items.add(AppSetItem.formatItem(-1, AppSetItemType.TOGGLE, GapType.NONE, R.string.notification_open_battery, R.string.notification_open_battery_message, "", false));
        return items;
    }

    @Override
    public void setItemAction(LinearLayout item, AppSetItem setItem) {
        // Each row layout must hold a view with id cb_action, otherwise action is null here.
        SwitchCompat action = item.findViewById(R.id.cb_action);
        // Rows are told apart only by title resource id, so titles must stay unique. An item whose
        // title matches no case keeps the switch's default state and gets no listener.
        switch (setItem.mTitleId) {
            case R.string.notification_open_battery:
                // The stored value is applied before the listener is attached, so showing it does
                // not trigger a write back through this new listener.
                action.setChecked(mScanManger.isBatteryNotificationOn());
                action.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // Every user toggle is written straight through to ScanManager, with no
                        // confirm step.
                        mScanManger.setBatteryNotificationOn(isChecked);
                    }
                });
                break;
            case R.string.notification_open_memory:
                // Same read-then-listen order as the battery row, for the memory flag.
                action.setChecked(mScanManger.isMemoryNotificationOn());
                action.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        mScanManger.setMemoryNotificationOn(isChecked);
                    }
                });
                break;
            case R.string.notification_open_clean:
                action.setChecked(mScanManger.isCleanNotificationOn());
                action.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        mScanManger.setCleanNotificationOn(isChecked);
                    }
                });
                break;
            case R.string.notification_open_suspicious:
                action.setChecked(mScanManger.isSuspiciousNotificationOn());
                action.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        mScanManger.setSuspiciousNotificationOn(isChecked);
                    }
                });
                break;
            case R.string.notification_open_records:
                // The records row follows the same order, using the records flag getter and
                // setter.
                action.setChecked(mScanManger.isRecordsNotificationOn());
                action.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        mScanManger.setRecordsNotificationOn(isChecked);
                    }
                });
                break;
        }
    }
}
