/*
 * Decides, per page type, whether to load an interstitial ad, and loads it through AdAgent. Each
 * showAd call first raises a per-type counter kept by SettingsManager. shouldShowAd then reloads
 * the ad config and reads the hlgAd entry at the enum ordinal for an availability flag and a show
 * interval. Counts are cleared only by checkNewDay, when the stored last date lies at least one
 * day back. An interstitial that loads is shown straight from the load callback.
 */
package mobi.dalvevan.proppersinn.ad;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import mobi.android.adlibrary.AdAgent;
import mobi.android.adlibrary.internal.ad.Ad;
import mobi.android.adlibrary.internal.ad.AdError;
import mobi.android.adlibrary.internal.ad.IAd;
import mobi.android.adlibrary.internal.ad.OnAdLoadListener;
import mobi.android.adlibrary.internal.ad.WrapInterstitialAd;
import mobi.dalvevan.proppersinn.MyApp;
import mobi.dalvevan.proppersinn.R;
import mobi.dalvevan.proppersinn.constant.Constant;
import mobi.norlevio.browserlibrary.config.jsonbean.AppConfigBean;

import org.dragonboy.alog.ALog;

import app.boost.ui.AppConfigManager;
import app.boost.ui.DateUtils;
import app.boost.ui.SettingsManager;

public class HlgAdManager {
    /**
     * Created lazily by getInstance; shouldShowAd reads this static directly, so getInstance must
     * have run before showAd.
     */
    private static HlgAdManager instance = null;
    /**
     * The last date is stored as year-month-day with no time part, so a whole day is the finest
     * step checkNewDay can see.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private AppConfigBean.AdConfigBean adConfigBean = null;
    /**
     * Set by the load callback in showAd to the latest non-null ad returned by AdAgent; each later
     * load replaces it.
     */
    private IAd loadedAd =null;

    /**
     * A failure while reading the config is only printed, and the previous adConfigBean value
     * stays in place.
     */
    public void loadConfig() {
        ALog.d("HlgAdManager", 4, "HlgAdManager_Ad_Config load :");
        try {
            adConfigBean = AppConfigManager.getConfig(MyApp.getContext()).adConfigBean;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Not synchronized, so creation and the first config load happen on whichever thread calls
     * first.
     */
    public static HlgAdManager getInstance() {
        if(instance == null) {
            ALog.d("HlgAdManager", 4, "HlgAdManager_Ad_config init");
            instance = new HlgAdManager();
            instance.loadConfig();
        }
        return instance;
    }

    /**
     * Both branches write today's date, so the stored date always moves to now; all show counts
     * are cleared first only when at least one day has passed.
     */
    public void checkNewDay() {

        if(DateUtils.daysSince(SettingsManager.getInstance().getLastDate())>0) {
            Log.d("HLG","New Day, reset all kinds of appear times,all times return to 0");
            SettingsManager.getInstance().setLastDate(dateFormat.format(new Date()));
            SettingsManager.getInstance().resetShowCounts();
        } else {
            SettingsManager.getInstance().setLastDate(dateFormat.format(new Date()));
        }
    }

    /**
     * The ordinal is the index into the config's hlgAd list, so reordering or inserting constants
     * changes which config entry each type reads.
     */
    public enum HlgType {
        RESULTPAGE, PAYPAGE, APPLOCKPAGE, VIRUSCHECK;
    }

    private String getAdUnitId(HlgType type) {
        // Every HlgType gets this same unit id.
        return Constant.AD_SLOT_NAME.SLOT_HLG_AD_ONE;
    }


    //原生广告展示间隔
    public int getShowInterval(int index) {
        // Reads the config fresh on every call; a missing config or list, or an index past the end
        // of hlgAd, yields 0, and shouldShowAd treats 0 as never show.
        int result = 0;
        AppConfigBean.AdConfigBean adConfigBean = AppConfigManager.getConfig(MyApp.getContext()).adConfigBean;
        if (adConfigBean != null) {
            List<AppConfigBean.AdConfigBean.HlgAd> hlgAd = adConfigBean.hlgAd;
            if (hlgAd != null && hlgAd.size() > index) {
                result = hlgAd.get(index).getShowInterval();
            }
        }
        return result;
    }

    //原生广告是否有效
    public boolean isAdAvailable(int index) {
        // Uses the same lookup as getShowInterval; a missing config, list or entry gives false.
        boolean result = false;
        AppConfigBean.AdConfigBean adConfigBean = AppConfigManager.getConfig(MyApp.getContext()).adConfigBean;
        if (adConfigBean != null) {
            List<AppConfigBean.AdConfigBean.HlgAd> hlgAd = adConfigBean.hlgAd;
            if (hlgAd != null && hlgAd.size() > index) {
                AppConfigBean.AdConfigBean.HlgAd ad = hlgAd.get(index);
                ALog.d("HlgAdManager", 2, "hlgAd:" + ad.isAvailable());
                result = ad.isAvailable();
            }
        }
        return result;
    }

    /**
     * Counts are keyed by the constant's name, so renaming a constant starts a new count.
     */
    private void incrementShowCount(HlgType type) {
        SettingsManager.getInstance().incrementCount(type.name());
    }

    private int getShowCount(HlgType type) {
        return SettingsManager.getInstance().getCount(type.name());
    }

    //判断广告是否该被展示
    private boolean shouldShowAd(HlgType type) {
        // Refreshes the field on every check, while the two lookups below read the config again on
        // their own.
        HlgAdManager.instance.loadConfig();

        boolean result = false;

        int index = type.ordinal();
        if (isAdAvailable(index)) {
            int showCount = getShowCount(type);
            int interval = getShowInterval(index);
            if (interval > 0) {
                // Passes on every interval-th request: with interval 3, counts 3, 6 and 9 pass and
                // 1, 2 and 4 fail; a count of 0 never passes.
                if (showCount > 0 && (showCount % interval == 0)) {
                    result = true;
                    ALog.d("HLG", 4, "满足条件");
                } else {
                    ALog.d("HLG", 4, "不满足条件，不是 " + interval + " 的倍数！");
                }
            }
        } else {
            ALog.d("HlgAdManager", 4, "HlgAdManager_Ad_isShowNativeAd _广告是否有效：false");
        }
        return result;
    }


    /**
     * Holds the container from the most recent showAd call, so the failure callback clears
     * whichever container is current when it runs.
     */
    private ViewGroup adContainer = null;
    public void showAd(final Context context, HlgType type) {
        Log.d("HLG","REQUEST HLG_AD");
        // The count is raised before the check, so the first request after a reset is checked with
        // a count of 1.
        incrementShowCount(type);
        if (shouldShowAd(type)) {
            Log.d("HLG","Load HLG_AD");
            String adUnitId = getAdUnitId(type);
            // Inflated without a parent; removeAllViews then empties the layout's own children, so
            // the ad library gets an empty container to fill.
            adContainer = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_setting_full_ad_keyboard,null);
            adContainer.removeAllViews();
            // The width of 720 and height of 400 are the same for every page type.
            Ad ad = new Ad.Builder(context, adUnitId)
                    .setParentViewGroup(adContainer)
                    .setWidth(720)
                    .setHight(400)
                    .build();

            AdAgent.getInstance().loadAd(context, ad, new OnAdLoadListener() {
                @Override
                public void onLoad(IAd iAd) {
                    // A null result leaves the previously loaded ad in place.
                    if (iAd != null) {
                        HlgAdManager.this.loadedAd=iAd;
                    }
                }

                @Override
                public void onLoadFailed(AdError adError) {
                    if (adContainer != null) {
                        adContainer.removeAllViews();
                    }
                    Log.d("HLG","HLG_AD FAIL");
                }

                @Override
                public void onLoadInterstitialAd(WrapInterstitialAd wrapInterstitialAd) {
                    Log.d("HLG","Show HLG_AD");
                    // The interstitial is shown as soon as it loads, with no further check.
                    wrapInterstitialAd.show();
                }
            });
        } else {
            Log.d("HLG", "HLG_AD 条件不符，不予加载！！");
        }
    }


}
