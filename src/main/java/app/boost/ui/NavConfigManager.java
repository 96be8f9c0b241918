/*
 * Keeps one process-wide cache of app_conf_file_config.json, created lazily from the first
 * caller's application context. Unlike the app config, every change is broadcast with no version
 * check, and only locally within this process.
 */
package app.boost.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import org.dragonboy.alog.ALog;

import java.io.File;
import java.io.IOException;

import mobi.dalvevan.proppersinn.mgr.VirusDataManager;
import mobi.norlevio.browserlibrary.config.jsonbean.NavConfigBean;

public class NavConfigManager {

    private static ConfigCache<NavConfigBean> cache;

    public static void ensureCache(Context context) {
        if (cache == null) {
            final Context appContext = context.getApplicationContext();
            cache = new ConfigCache<NavConfigBean>(appContext, new NavConfigBean(), "app_conf_file_config.json") {

                @Override
                public void onConfigChange(NavConfigBean data) {
                    LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("mobi.dalvevan.proppersinn.APP_CONF_FILE_CHANGE"));
                }

            };
        }
    }


    public static NavConfigBean getNavConfig(Context context) {
        ensureCache(context);
        return cache.getData();
    }

    /**
     * 重新加载配置信息
     * The descriptor is fetched first from the app config's URL into the files folder (a failed
     * fetch keeps the copy in use), so this blocks on the network.
     */
    public static void reloadNavConfig(Context context) {
        ensureCache(context);
        try {
            // The file written has the same name that was given to the cache, and it is written
            // before cache.reload runs. The download URL comes from the app config, which is
            // loaded first if needed.
            VirusDataManager.write(new File(context.getFilesDir(), "app_conf_file_config.json"), VirusDataManager.fetch(AppConfigManager.getConfig(context).getAppConfFileUrl()));
        } catch (IOException e) {
            ALog.e("NavConfigManager", 2, "fetch app_conf_file_config.json: " + e);
        }
        cache.reload();
    }


}
