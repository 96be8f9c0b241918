/*
 * CPU cooler screen. onCreate reads the temperature and the running apps and lists the apps for
 * selection. The button stops the selected ones, stores the time, and opens the shared result
 * screen with the first reading and the drop.
 */
package mobi.dalvevan.proppersinn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import app.boost.ui.CpuTemperature;
import app.boost.ui.ProcessInfo;
import app.boost.ui.SettingsManager;
import mobi.dalvevan.proppersinn.R;
import mobi.dalvevan.proppersinn.adapter.CoolAppAdapter;
import mobi.dalvevan.proppersinn.constant.Constant;
import mobi.dalvevan.proppersinn.entity.AppEntity;
import mobi.dalvevan.proppersinn.mgr.ScanManager;

/**
 * CPU cooler: shows the temperature and the running apps, stops the selected ones and opens the
 * result with the reading before and the drop.
 */
public class CpuCoolActivity extends BaseScanActivity {
    /**
     * Raw reading from CpuTemperature taken in onCreate; it is converted only for display and sent
     * raw to the result.
     */
    private int temperature;
    private List<AppEntity.ProcessInfoWrapper> apps;

    @Override
    protected boolean isHaveToolbar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool_apps);
        setToolbar(getString(R.string.tool_cpu_title));
        temperature = CpuTemperature.getTemperature();
        ScanManager scanManager = ScanManager.getInstance();
        ((TextView) findViewById(R.id.tool_status)).setText(getString(R.string.tool_cpu_status,
                scanManager.toDisplayTemperature(temperature) + scanManager.getTemperatureUnit()));
        // The same list is given to the adapter here and later passed by cool to stopSelected.
        apps = ProcessInfo.getRunningAppItems(this);
        CoolAppAdapter adapter = new CoolAppAdapter(this);
        adapter.addAppItems(apps);
        RecyclerView list = findViewById(R.id.tool_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        Button action = findViewById(R.id.tool_action);
        action.setText(R.string.tool_cpu_action);
        action.setOnClickListener(v -> cool());
    }

    private void cool() {
        ProcessInfo.stopSelected(this, apps);
        // Stores the cooling time in SettingsManager under CPU_COOLER_LAST_TIME.
        SettingsManager.getInstance().putLong("CPU_COOLER_LAST_TIME", System.currentTimeMillis());
        Intent intent = new Intent(this, ResultSafetyActivity.class);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, sourceFromId);
        intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CPU_COOLER);
        intent.putExtra(Constant.ProcessKey.CpuClean.CPUTempRature, temperature);
        // Takes a second reading after stopping the apps: 45 then 42 gives a drop of 3, while 45
        // then 47 gives 0 rather than a negative drop.
        intent.putExtra(Constant.ProcessKey.CpuClean.CPUDropedTempRature, Math.max(0, temperature - CpuTemperature.getTemperature()));
        startActivity(intent);
        // Finished so that back from the result skips this screen.
        finish();
    }

    @Override
    public void onBackPressed() {
        finishGoBack();
    }
}
