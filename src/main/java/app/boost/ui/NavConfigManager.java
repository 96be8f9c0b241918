package app.boost.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import mobi.norlevio.browserlibrary.config.jsonbean.NavConfigBean;

public class NavConfigManager {

    private static ConfigCache<NavConfigBean> cache;

    /**
     * Creates the cache on first use with the application context, so the static field never holds
     * an Activity; every accessor calls this first.
     */
    public static void ensureCache(Context context) {
        if (cache == null) {
            final Context appContext = context.getApplicationContext();
            cache = new ConfigCache<NavConfigBean>(appContext, new NavConfigBean(), "app_conf_file_config.json") {

                @Override
                public void onConfigChange(NavConfigBean data) {
                    // Sent through LocalBroadcastManager, so only receivers registered with it in
                    // this process get the change.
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
     */
    public static void reloadNavConfig(Context context) {
        ensureCache(context);
        cache.reload();
    }


}
