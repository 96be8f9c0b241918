/*
 * Home screen. It adds or reuses MainFragment and acts as its callback for scans, results, colours
 * and the sidebar, refilling the drawer list with setting, update and one-tap items on every
 * resume. A rescan request arrives as an intent extra and is kept in rescanPending. rescanTask
 * starts the scan once the activity is resumed and the fragment is idle, retrying every second
 * otherwise. Results go to ResultSafetyActivity with figures taken from ScanManager.
 */
package mobi.dalvevan.proppersinn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import mobi.dalvevan.proppersinn.Iface.IHomeFragmentInterface;
import mobi.dalvevan.proppersinn.Iface.INavigation;
import mobi.dalvevan.proppersinn.R;
import mobi.dalvevan.proppersinn.constant.Constant;
import mobi.dalvevan.proppersinn.entity.AppEntity;
import mobi.dalvevan.proppersinn.entity.UIBean;
import mobi.dalvevan.proppersinn.entity.info.VirusEntity;
import mobi.dalvevan.proppersinn.fragment.MainFragment;
import mobi.dalvevan.proppersinn.mgr.ScanManager;

import app.boost.ui.NavigateAdapter;
import app.boost.ui.OneTapDialog;
import app.boost.ui.SettingsManager;
import app.boost.ui.UpgradeManager;

/**
 * Main screen: hosts MainFragment (whose toolbar opens the sidebar) and the sidebar list.
 */
public class MainActivity extends BaseActivity implements IHomeFragmentInterface, INavigation {
    /**
     * Tag used to find the fragment the system restores after recreation.
     */
    private static final String FRAGMENT_TAG = "home";

    private final Handler handler = new Handler();
    private MainFragment mainFragment;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private Toolbar toolbar;
    private NavigateAdapter navigateAdapter;
    private VirusEntity.SecurityLevel securityLevel;
    /**
     * Set from each incoming intent, and cleared only when rescanTask starts the scan.
     */
    private boolean rescanPending;

    public static void startMainActivity(Context context) {
        start(context, MainActivity.class);
    }

    static void start(Context context, Class<? extends MainActivity> activityClass) {
        Intent intent = new Intent(context, activityClass);
        // NEW_TASK lets non-activity contexts start it. CLEAR_TOP with SINGLE_TOP reuses an
        // existing instance, which then gets onNewIntent instead of a new onCreate.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigateAdapter = new NavigateAdapter(this);
        ListView navigateList = findViewById(R.id.lv_navigate);
        navigateList.setAdapter(navigateAdapter);
        navigateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onclick(((UIBean.NavigateItem) navigateAdapter.getItem(position)).getItemId());
            }
        });
        // After recreation the restored fragment is reused, so a second copy is not added.
        mainFragment = (MainFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (mainFragment == null) {
            mainFragment = new MainFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.main_container, mainFragment, FRAGMENT_TAG).commit();
        }
        // Reassigned on every onCreate, including when the fragment was restored rather than
        // created here.
        mainFragment.callback = this;
        // This only records the request; onResume posts rescanTask to act on it.
        readRescan(getIntent());
    }

    /**
     * The fragment's views exist from here on.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The toolbar belongs to the fragment's layout, so it is looked up here rather than in
        // onCreate.
        toolbar = findViewById(R.id.toolbar);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.home_nav_open, R.string.home_nav_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // Draws the drawer icon to match the drawer's current open or closed state.
        drawerToggle.syncState();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent, and so getSourcId, in step with the latest intent.
        setIntent(intent);
        readRescan(intent);
        handler.post(rescanTask);
    }

    private void readRescan(Intent intent) {
        // An absent or different INTNT_TYPE extra gives false, which clears any earlier pending
        // request.
        rescanPending = Constant.IntentAction.INTNT_TYPE_RESCAN.equals(intent.getStringExtra(Constant.IntentAction.INTNT_TYPE));
    }

    private final Runnable rescanTask = new Runnable() {
        @Override
        public void run() {
            // Stops without reposting when nothing is pending or the activity is not resumed; the
            // next onResume or onNewIntent posts the task again.
            if (!rescanPending || !isResume()) {
                return;
            }
            if (mainFragment.isIdle()) {
                rescanPending = false;
                doScan();
            } else {
                // The fragment is busy: retry in one second until it is idle.
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on each resume so that the update badge follows the current config.
        navigateAdapter.setItems(buildNavigateItems());
        navigateAdapter.notifyDataSetChanged();
        // Home back at the front: the stored status may have aged (12 h / 24 h) meanwhile.
        if (mainFragment.isIdle()) {
            mainFragment.updateSecurityStatus();
        }
        handler.post(rescanTask);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ScanManager.getInstance().markActive();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending retry so the task does not run after destruction.
        handler.removeCallbacks(rescanTask);
        super.onDestroy();
    }

    private List<UIBean.NavigateItem> buildNavigateItems() {
        List<UIBean.NavigateItem> items = new ArrayList<>();
        items.add(new UIBean.NavigateItem(UIBean.NavigateItemType.Setting, R.string.home_nav_setting, R.drawable.ic_nav_setting));
        items.add(new UIBean.NavigateItem(UIBean.NavigateItemType.Update, UpgradeManager.getInstance(this).hasNewVersion(),
                R.string.home_nav_update, R.drawable.ic_nav_update));
        items.add(new UIBean.NavigateItem(UIBean.NavigateItemType.OneTap, R.string.home_nav_one_tap, R.drawable.ic_nav_one_tap));
        return items;
    }

    @Override
    public void onclick(UIBean.NavigateItemType clickItemType) {
        // The drawer is closed before the chosen screen or dialog opens.
        drawerLayout.closeDrawers();
        switch (clickItemType) {
            case Setting:
                startActivity(new Intent(this, NotificationSettingActivity.class));
                break;
            case Update:
                startActivity(new Intent(this, AboutSettingActivity.class));
                break;
            case OneTap:
                new OneTapDialog(this, getString(R.string.home_nav_one_tap)).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the fragment first, then closes an open drawer, and only then leaves the
        // activity.
        if (mainFragment.handleBackKey(KeyEvent.KEYCODE_BACK)) {
            return;
        }
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Opens the security scan result with counts, junk size and duration taken from ScanManager;
     * source tells the result screen where the request came from.
     */
    private void openResult(int source) {
        ScanManager scanManager = ScanManager.getInstance();
        Intent intent = new Intent(this, ResultSafetyActivity.class);
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, source);
        intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.SECURITY_SCAN);
        intent.putExtra("ScanAppCount", scanManager.getScannedAppCount());
        intent.putExtra("ScanThreatCount", scanManager.getProblemCount());
        intent.putExtra("ScanJunkSize", scanManager.getJunkSize());
        intent.putExtra("ScanPrivacyCount", (int) scanManager.getExtraJunkSize());
        intent.putExtra("ScanTime", scanManager.getScanDuration());
        startActivity(intent);
    }

    @Override
    public void openResultActivity() {
        openResult(Constant.ProcessKey.ProcessTypeFromSource.fromhome);
    }

    @Override
    public void changeColor(Integer color) {
        // setStatusBarColor exists from Lollipop on, and older devices keep their status bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }

    /**
     * The sidebar is closed and locked while a scan runs.
     */
    @Override
    public void startScanAnimation() {
        drawerLayout.closeDrawers();
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Removing the icon hides the drawer toggle; recoverTabLayout unlocks the drawer, and its
        // syncState call puts the icon back.
        toolbar.setNavigationIcon(null);
    }

    @Override
    public void recoverTabLayout(boolean isOpen) {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        drawerToggle.syncState();
    }

    @Override
    public void onScanLevelChange(VirusEntity.SecurityLevel level) {
        securityLevel = level;
        // DANGER maps to red and RISK to yellow; any other level, including null, maps to blue.
        int colorRes = level == VirusEntity.SecurityLevel.DANGER ? R.color.red_main
                : level == VirusEntity.SecurityLevel.RISK ? R.color.yellow_main : R.color.blue_main;
        changeColor(getResources().getColor(colorRes));
    }

    @Override
    public void doScan() {
        // Does nothing unless the fragment reports idle.
        if (mainFragment.isIdle()) {
            mainFragment.startScan();
        }
    }

    @Override
    public void jumpToUsageSetting(boolean isOpen) {
        startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
    }

    @Override
    public void jumpToPayResult(boolean isAdd) {
        // Before the first finished scan there is no report to check: scan instead.
        if (SettingsManager.getInstance().isFirstScan()) {
            doScan();
            return;
        }
        openResult(Constant.ProcessKey.ProcessTypeFromSource.fromHomeTipDilog);
    }

    @Override
    public int getSourcId() {
        // Returns -1 when the launching intent carried no source.
        return getIntent().getIntExtra(Constant.ProcessKey.ProcessTypeSource, -1);
    }
}
