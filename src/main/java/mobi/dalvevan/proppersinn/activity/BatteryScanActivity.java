/*
 * Battery saver screen. onCreate collects the running non-system apps' package names once and
 * shows them in a five-column icon grid next to the battery level. The button stops every listed
 * package and then opens the shared result screen.
 */
package mobi.dalvevan.proppersinn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.boost.ui.BatteryLevel;
import app.boost.ui.ProcessInfo;
import mobi.dalvevan.proppersinn.R;
import mobi.dalvevan.proppersinn.adapter.BatteryScanAdapter;
import mobi.dalvevan.proppersinn.constant.Constant;
import mobi.dalvevan.proppersinn.entity.AppEntity;

/**
 * Battery saver: shows the running non-system apps as icons, stops them all and opens the result
 * with the times BatteryLevel computes.
 */
public class BatteryScanActivity extends BaseScanActivity {
    /**
     * Filled once in onCreate; the grid, the status count, the stop loop and the saver extras all
     * use this same list.
     */
    private final List<String> packages = new ArrayList<>();

    @Override
    protected boolean isHaveToolbar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool_apps);
        setToolbar(getString(R.string.tool_battery_title));
        for (ProcessInfo info : ProcessInfo.getRunningApps(this)) {
            packages.add(info.getPackageName());
        }
        ((TextView) findViewById(R.id.tool_status)).setText(getString(R.string.tool_battery_status,
                Math.round(BatteryLevel.getInstance(this).getLevel() * 100), packages.size()));
        RecyclerView list = findViewById(R.id.tool_list);
        list.setLayoutManager(new GridLayoutManager(this, 5));
        list.setAdapter(new BatteryScanAdapter(this, packages));
        Button action = findViewById(R.id.tool_action);
        action.setText(R.string.tool_battery_action);
        action.setOnClickListener(v -> save());
    }

    private void save() {
        // Every listed package is stopped; there is no selection step.
        for (String pkg : packages) {
            ProcessInfo.stop(this, pkg);
        }
        Intent intent = new Intent(this, ResultSafetyActivity.class);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, sourceFromId);
        intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.BATTERY);
        // The number of stopped apps lets BatteryLevel add its extras to the result intent.
        BatteryLevel.getInstance(this).putSaverExtras(intent, packages.size());
        startActivity(intent);
        // The activity is finished so that back from the result does not return to this screen.
        finish();
    }

    @Override
    public void onBackPressed() {
        finishGoBack();
    }
}
