/*
 * Fills a checkbox list with the running apps from ProcessInfo. Each row writes its tick back into
 * the selected flag of its wrapper, and the action button boosts. A boost samples available memory
 * before and after stopSelected, stamps the boost time and refreshes the persistent notification
 * if it is on. It then opens ResultSafetyActivity as a PHONE_BOOST result with the freed bytes and
 * the used percent, and closes itself. The adapter and boost share one apps list, so stopSelected
 * sees exactly the selection the rows show.
 */
package mobi.dalvevan.proppersinn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import app.boost.ui.AppStatusManager;
import app.boost.ui.HomeKeyHandler;
import app.boost.ui.MemoryInfo;
import app.boost.ui.ProcessInfo;
import app.boost.ui.PushManager;
import app.boost.ui.SettingsManager;
import mobi.dalvevan.proppersinn.R;
import mobi.dalvevan.proppersinn.constant.Constant;
import mobi.dalvevan.proppersinn.entity.AppEntity;

/**
 * Phone boost: lists the running apps with their memory, stops the selected ones and opens the
 * result with the memory freed and the used percent after.
 */
public class PhoneBoostActivity extends BaseScanActivity {
    /**
     * Loaded once in onCreate and never replaced, so adapter positions and selected flags stay
     * tied to the same wrapper objects.
     */
    private List<AppEntity.ProcessInfoWrapper> apps;

    @Override
    protected boolean isHaveToolbar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool_apps);
        setToolbar(getString(R.string.tool_boost_title));
        ((TextView) findViewById(R.id.tool_status)).setText(getString(R.string.tool_boost_status,
                (int) AppStatusManager.getInstance().getMemoryPercent()));
        apps = ProcessInfo.getRunningAppItems(this);
        RecyclerView list = findViewById(R.id.tool_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new AppAdapter());
        Button action = findViewById(R.id.tool_action);
        action.setText(R.string.tool_boost_action);
        action.setOnClickListener(v -> boost());
    }

    private void boost() {
        // Freed memory is the gain in available memory across stopSelected. For example, 900 MB
        // before and 1,150 MB after gives 250 MB; if memory shrank, Math.max below reports 0
        // rather than a negative size.
        long before = MemoryInfo.getAvailableMemory(this);
        ProcessInfo.stopSelected(this, apps);
        long after = MemoryInfo.getAvailableMemory(this);
        // Stores the current time in ms under PHONE_BOOST_LAST_TIME.
        SettingsManager.getInstance().putLong("PHONE_BOOST_LAST_TIME", System.currentTimeMillis());
        if (PushManager.isPersistNotificationEnabled(this)) {
            HomeKeyHandler.showPersistNotification(this, HomeKeyHandler.getNotificationState());
        }
        Intent intent = new Intent(this, ResultSafetyActivity.class);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, sourceFromId);
        intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.PHONE_BOOST);
        intent.putExtra(Constant.ProcessKey.PhoneBoost.CleanSpace, Math.max(0, after - before));
        // Read after the stop, so this is the used percent after boosting; the result page treats
        // 0 as absent and takes its own current reading instead.
        intent.putExtra(Constant.ProcessKey.PhoneBoost.UseMemory, (int) AppStatusManager.getInstance().getMemoryPercent());
        startActivity(intent);
        // Removes this screen from the back stack once the result page has been started.
        finish();
    }

    @Override
    public void onBackPressed() {
        finishGoBack();
    }

    /**
     * Binds rows to apps by position and looks the row views up by id on every bind, so the
     * holders cache nothing.
     */
    private class AppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The holder is an empty anonymous subclass because RecyclerView.ViewHolder is
            // abstract.
            return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.item_boost_app, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final AppEntity.ProcessInfoWrapper app = apps.get(position);
            View view = holder.itemView;
            ((ImageView) view.findViewById(R.id.boost_app_icon)).setImageDrawable(app.appIcon);
            ((TextView) view.findViewById(R.id.boost_app_name)).setText(app.processInfo.getName());
            ((TextView) view.findViewById(R.id.boost_app_memory)).setText(Formatter.formatFileSize(PhoneBoostActivity.this, app.processInfo.getMemory()));
            CheckBox check = view.findViewById(R.id.boost_app_check);
            // A recycled row still carries the tick of an earlier item, so the state is set from
            // the wrapper on every bind before the new listener is attached.
            check.setChecked(app.selected);
            // A click listener rather than a checked-change listener, so the setChecked above
            // never writes into the item the recycled row showed before.
            check.setOnClickListener(v -> app.selected = ((CheckBox) v).isChecked());
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }
    }
}
