/*
 * Builds a result page from the intent's ProcessType. showResult picks a title, a message and the
 * first cards for that type. It then adds the function card, an optional score card, a share card
 * and every common card but one that may be skipped per type, passes the list to the adapter, and
 * shows the message in a ScanTransferDialog. An ad is loaded on each build and appended when it
 * arrives, and a new intent to an existing page rebuilds the same list. Back posts
 * ProcessFinishedChangeBackground before leaving, and the card callbacks open other tools.
 */
package mobi.dalvevan.proppersinn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import org.dragonboy.alog.ALog;

import java.util.ArrayList;
import java.util.List;

import app.boost.ui.AdCardData;
import app.boost.ui.AppStatusManager;
import app.boost.ui.BatteryCardData;
import app.boost.ui.EventBusHelper;
import app.boost.ui.FastChargerCardData;
import app.boost.ui.FunctionCardData;
import app.boost.ui.FunctionCardHolder;
import app.boost.ui.HomeKeyHandler;
import app.boost.ui.PrefUtil;
import app.boost.ui.ScanSummaryCardData;
import app.boost.ui.ScanTransferDialog;
import app.boost.ui.ScoreCardData;
import app.boost.ui.ShareCardData;
import app.boost.ui.TimeGapCardData;
import mobi.android.adlibrary.AdAgent;
import mobi.android.adlibrary.internal.ad.Ad;
import mobi.android.adlibrary.internal.ad.AdError;
import mobi.android.adlibrary.internal.ad.IAd;
import mobi.android.adlibrary.internal.ad.OnAdLoadListener;
import mobi.android.adlibrary.internal.ad.WrapInterstitialAd;
import mobi.dalvevan.proppersinn.R;
import mobi.dalvevan.proppersinn.ad.HlgAdManager;
import mobi.dalvevan.proppersinn.adapter.ProcessResultAdapter;
import mobi.dalvevan.proppersinn.constant.Constant;
import mobi.dalvevan.proppersinn.entity.AppEntity;
import mobi.dalvevan.proppersinn.event.ScanResultEvent;
import mobi.dalvevan.proppersinn.mgr.ScanManager;
import mobi.dalvevan.proppersinn.view.card.FastChrageCard;
import mobi.dalvevan.proppersinn.view.card.GeneralCard;
import mobi.dalvevan.proppersinn.view.card.model.BaseCardData;
import mobi.dalvevan.proppersinn.view.card.model.CommonCardData;
import mobi.dalvevan.proppersinn.view.card.model.GeneralCardData;
import mobi.dalvevan.proppersinn.view.card.model.SimpleCardData;

/**
 * Where the home scan and every tool end: the outcome in the transfer dialog, then the cards.
 */
public class ResultSafetyActivity extends BaseScanActivity implements FastChrageCard.CardCallback, GeneralCard.CardCallback {

    private static final String TAG = "ResultSafetyActivity";
    /**
     * One list owned by the page for every result: showResult clears and refills it and the ad
     * callback appends to it, so the adapter always receives this same instance.
     */
    private final List<BaseCardData> cards = new ArrayList<>();
    private ProcessResultAdapter adapter;

    @Override
    protected boolean isHaveToolbar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_safety);
        setToolbar(getTitle());
        RecyclerView list = findViewById(R.id.result_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Built with null as its data; the cards arrive from showResult through upadate.
        adapter = new ProcessResultAdapter(this, null);
        adapter.setmCardCallback(this, this);
        list.setAdapter(adapter);
        // Runs only after the adapter is set, because showResult hands its cards to it.
        showResult(getIntent());
        HlgAdManager.getInstance().checkNewDay();
        HlgAdManager.getInstance().showAd(this, HlgAdManager.HlgType.RESULTPAGE);
    }

    @Override
    protected void handSelftIntent(Intent intent) {
        // onCreate shows the first intent itself; a reused page shows the new one.
        if (adapter != null) {
            showResult(intent);
        }
    }

    private void showResult(Intent intent) {
        // A missing ProcessType extra gives null, and switching on a null enum throws, so every
        // sender must put this extra.
        AppEntity.ProcessType type = (AppEntity.ProcessType) intent.getSerializableExtra(Constant.ProcessKey.ProcessType);
        // Cleared first because a reused page refills the same list for a new intent.
        cards.clear();
        int title;
        String message;
        // Stays null for the scan and privacy types, so the loop further down then adds every
        // common card.
        CommonCardData.CommonCardType skip = null;
        switch (type) {
            case SECURITY_SCAN:
            case DEEP_SCAN: {
                // Read through number(), so an int or a long extra works and a missing one counts
                // as 0.
                int threats = (int) number(intent, "ScanThreatCount");
                title = R.string.result_title_scan;
                // For example, 3 threats picks the plural form of result_scan_problems and fills
                // in 3, while 0 shows result_scan_safe.
                message = threats > 0 ? getResources().getQuantityString(R.plurals.result_scan_problems, threats, threats)
                        : getString(R.string.result_scan_safe);
                cards.add(new ScanSummaryCardData((int) number(intent, "ScanAppCount"), threats, number(intent, "ScanTime")));
                break;
            }
            case PRIVACY_CLEAN:
                title = R.string.result_title_privacy;
                message = getString(R.string.result_privacy_cleaned, number(intent, Constant.ProcessKey.PrivacyClean.CleanCount));
                // Privacy and clean results show their message as a blue TimeGapCardData line.
                cards.add(blueLine(message));
                break;
            case CLEAN: {
                long bytes = number(intent, Constant.ProcessKey.Booster.CleanSpace);
                title = R.string.result_title_clean;
                message = bytes > 0 ? getString(R.string.result_junk_cleaned, HomeKeyHandler.formatSize(bytes)) : getString(R.string.result_junk_none);
                skip = CommonCardData.CommonCardType.PHONEBOOSTER;
                cards.add(blueLine(message));
                break;
            }
            case PHONE_BOOST: {
                long freed = number(intent, Constant.ProcessKey.PhoneBoost.CleanSpace);
                long used = number(intent, Constant.ProcessKey.PhoneBoost.UseMemory);
                if (used == 0) {
                    // Opened without a boost (inside its 5 minutes): show the current reading.
                    used = (long) AppStatusManager.getInstance().getMemoryPercent();
                }
                title = R.string.result_title_boost;
                // A boost that freed nothing reads as optimized instead of showing a size of 0.
                message = freed > 0 ? getString(R.string.result_memory_freed, HomeKeyHandler.formatSize(freed)) : getString(R.string.result_memory_optimized);
                skip = CommonCardData.CommonCardType.COOLDOWN;
                cards.add(new SimpleCardData(ContextCompat.getDrawable(this, R.drawable.phone_booster_blue), message));
                cards.add(new SimpleCardData(ContextCompat.getDrawable(this, R.drawable.booster_blue), getString(R.string.result_memory_used, used)));
                break;
            }
            case CPU_COOLER: {
                ScanManager sm = ScanManager.getInstance();
                int before = (int) number(intent, Constant.ProcessKey.CpuClean.CPUTempRature);
                // The drop is in Celsius like the reading, so the after value is before minus the
                // drop; for example, 48 minus 6 gives 42.
                int after = before - (int) number(intent, Constant.ProcessKey.CpuClean.CPUDropedTempRature);
                // Both readings are converted before subtracting, because converting the
                // difference itself would add the 32 offset. In the US locale, 48 and 42 become
                // 118 and 107 with integer division, a drop of 11.
                int dropped = sm.toDisplayTemperature(before) - sm.toDisplayTemperature(after);
                title = R.string.result_title_cpu;
                message = dropped > 0 ? getString(R.string.result_cpu_dropped, dropped + sm.getTemperatureUnit()) : getString(R.string.result_cpu_normal);
                skip = CommonCardData.CommonCardType.COOLDOWN;
                cards.add(new SimpleCardData(ContextCompat.getDrawable(this, R.drawable.cpu_blue), message));
                cards.add(new SimpleCardData(ContextCompat.getDrawable(this, R.drawable.cpu_blue),
                        getString(R.string.result_cpu_now, sm.toDisplayTemperature(after) + sm.getTemperatureUnit())));
                break;
            }
            // Every type not named above lands here and is shown with the battery fields.
            default: { // BATTERY
                int hours = (int) number(intent, Constant.ProcessKey.Battery.SaveTimeHour);
                int minutes = (int) number(intent, Constant.ProcessKey.Battery.SaveTimeMinute);
                title = R.string.result_title_battery;
                // Any reported saving counts, so 0 h 40 min still shows result_battery_saved.
                message = hours + minutes > 0 ? getString(R.string.result_battery_saved, hours, minutes) : getString(R.string.result_battery_optimized);
                skip = CommonCardData.CommonCardType.POWWERSAVE;
                cards.add(new BatteryCardData(message,
                        getString(R.string.result_battery_talk_video, number(intent, Constant.ProcessKey.Battery.PhoneTimeOn), number(intent, Constant.ProcessKey.Battery.VidioTimeOn)),
                        getString(R.string.result_battery_wifi, number(intent, Constant.ProcessKey.Battery.WifiTimeOn))));
                break;
            }
        }
        // These cards follow the type's own cards, so the result cards always come first in the
        // list.
        cards.add(new FunctionCardData(type));
        // IS_ALREADY_SCORE defaults to false, so the score card is shown until that flag is set.
        if (!PrefUtil.getBoolean(this, Constant.Pref.IS_ALREADY_SCORE, false)) {
            cards.add(new ScoreCardData());
        }
        ScanManager sm = ScanManager.getInstance();
        // Reads ScanManager's in-memory virus findings together with its stored privacy count and
        // junk size, so after a tool run it shows the security scan's figures, not this tool's
        // outcome. The stored privacy count is cast to int.
        cards.add(new ShareCardData(sm.getVirusApps().size() + sm.getExtraDangerCount(), (int) sm.getExtraJunkSize(), sm.getJunkSize(), 0));
        // Adds every CommonCardType in declaration order except skip; when skip is null, nothing
        // is left out.
        for (CommonCardData.CommonCardType common : CommonCardData.CommonCardType.values()) {
            if (common != skip) {
                cards.add(new CommonCardData(this, common));
            }
        }
        adapter.upadate(cards);
        setTitle(title);
        // Shown once the list is filled, carrying the same message as the first card.
        new ScanTransferDialog(this, type, message).show();
        // Each showResult loads a fresh ad, so a reused page asks again for its rebuilt list.
        loadAd();
    }

    /** A number extra whether the sender put an int or a long; 0 when absent. */
    private static long number(Intent intent, String key) {
        // getExtras is null when the intent has no extras at all, and get returns the boxed value
        // of any type. An Integer 5 and a Long 5L both give 5, and a value that is not a Number
        // gives 0.
        Object value = intent.getExtras() == null ? null : intent.getExtras().get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    private static TimeGapCardData blueLine(String text) {
        TimeGapCardData line = new TimeGapCardData(text);
        line.timeZoneType = BaseCardData.CardTimeZoneType.BLUE;
        return line;
    }

    private void loadAd() {
        // Final so the listener can tag the ad card with the slot it was loaded for.
        final String slot = Constant.AD_SLOT_NAME.SLOT_RESULT_ONE;
        AdAgent.getInstance().loadAd(this, new Ad.Builder(this, slot).build(), new OnAdLoadListener() {
            @Override
            public void onLoad(IAd ad) {
                // Appended last: the adapter ties each holder to a position.
                cards.add(new AdCardData(ad, slot, BaseCardData.CardViewType.DEFAULT));
                adapter.upadate(cards);
            }

            @Override
            public void onLoadFailed(AdError error) {
                ALog.d(TAG, 2, "result ad failed: " + error);
            }

            @Override
            public void onLoadInterstitialAd(WrapInterstitialAd ad) {
                // An interstitial is shown at once instead of being added as a card.
                ad.show();
            }
        });
    }

    @Override
    public void onGeneralCardClick(GeneralCardData data) {
        // Opens the tool the general card names, with the general-card source.
        FunctionCardHolder.openTool(this, data.function, Constant.ProcessKey.ProcessTypeFromSource.fromGeneralCard);
    }

    @Override
    public void onFastChargeClick(FastChargerCardData data) {
        // The fast charge card always opens tool number 3, with the result-card source.
        FunctionCardHolder.openTool(this, 3, Constant.ProcessKey.ProcessTypeFromSource.fromResultCard);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed instead of ThemableActivity's plain finish, so
        // it also posts the home event.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Posted before finishGoBack, so the event is out before this page goes.
        EventBusHelper.getInstance().post(new ScanResultEvent.ProcessFinishedChangeBackground());
        finishGoBack();
    }
}
