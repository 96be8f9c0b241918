/*
 * Exposes home's reminder switch from AppConfigManager's config through an eager singleton. It
 * reads the config again on each call using the application context.
 */
package app.boost.ui;

import mobi.dalvevan.proppersinn.MyApp;

/**
 * Home's switches that come from the app config.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * True when the app config turns home's daily scan reminder off.
     */
    public boolean isReminderDisabled() {
        return AppConfigManager.getConfig(MyApp.getContext()).isReminderDisabled();
    }
}
