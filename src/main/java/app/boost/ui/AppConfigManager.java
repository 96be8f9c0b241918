/*
 * Holds one process-wide cache of the app config, stored as app_config.json and created lazily
 * from the first caller's application context. Every public method makes sure the cache exists
 * first, so they can be called in any order. When the cache reports a change, a broadcast goes out
 * only if the config version is newer than the one last saved in preferences.
 */
package app.boost.ui;

import android.content.Context;
import android.content.Intent;

import mobi.norlevio.browserlibrary.config.jsonbean.AppConfigBean;

import org.dragonboy.alog.ALog;

public class AppConfigManager {

    private static ConfigCache<AppConfigBean> cache;
    private static final String FILE_NAME_VERSION = "FILE_NAME_VERSION";

    /**
     * Returns -1 when no version has been saved yet, so the first config with version 0 or above
     * counts as newer.
     */
    private static long getLastVersion(Context context) {
        return PrefUtil.getLong(context, FILE_NAME_VERSION, -1L);
    }

    private static void setLastVersion(Context context, long version) {
        PrefUtil.putLong(context, FILE_NAME_VERSION, version);
    }

    public static void ensureCache(final Context context) {
        // Only the first call's context is used; later calls reuse the existing cache.
        if (cache == null) {
            final Context appContext = context.getApplicationContext();
            cache = new ConfigCache<AppConfigBean>(appContext, new AppConfigBean(), "app_config.json") {

                @Override
                public void onConfigChange(AppConfigBean data) {
                    long lastVersion = getLastVersion(appContext);
                    // For example, with 5 stored, an incoming 6 saves 6 and broadcasts, while an
                    // incoming 5 or lower only logs.
                    if (lastVersion < data.getVersion()) {
                        ALog.d("PushManager", 4, "app 配置更新了 :" + data.getVersion() + " lastVersion:" + lastVersion);
                        setLastVersion(appContext, data.getVersion());
                        Intent intent = new Intent();
                        intent.setAction("mobi.dalvevan.proppersinn.APP_CONFIG_CHANGE");
                        appContext.sendBroadcast(intent);
                    } else {
                        ALog.d("PushManager", 4, "app 配置  没有 更新 :" + data.getVersion() + " lastVersion:" + lastVersion);
                    }
                }
            };
        }
    }

    public static void loadConfig(Context context) {
        ensureCache(context);
        cache.load();
    }

    public static void refreshConfig(Context context) {
        ensureCache(context);
        cache.refresh();
    }

    public static AppConfigBean getConfig(Context context) {
        ensureCache(context);
        return cache.getData();
    }

    public static void clearConfig(Context context) {
        ensureCache(context);
        cache.reload();
    }

    /**
     * Same as clearConfig: both reload the cache.
     */
    public static void reloadPushConfig(Context context) {
        clearConfig(context);
    }

}
