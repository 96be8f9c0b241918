/*
 * One eager singleton over a private preferences file. It offers generic typed getters and
 * setters, named flags for the first scan, scan completion, app-lock tips and the app-lock guide,
 * and per-name show counts stored under a common key prefix. Every call reopens the file through
 * MyApp.getContext, so that context must exist before first use, and every write goes through
 * apply.
 */
package app.boost.ui;

import android.content.Context;
import android.content.SharedPreferences;

import mobi.dalvevan.proppersinn.MyApp;

/**
 * The app's settings in a preferences file of their own, reached through MyApp's context.
 */
public class SettingsManager {
    private static final String FILE = "settings";
    private static final String COUNT_PREFIX = "show_count_";
    private static final String FIRST_SCAN = "FIRST_SCAN";
    private static final String SCAN_COMPLETED = "SCAN_COMPLETED";
    private static final String LAST_DATE = "LAST_DATE";
    private static final String APPLOCK_TIP_COUNT = "APPLOCK_TIP_COUNT";
    private static final String APPLOCK_TIP_TIME = "APPLOCK_TIP_TIME";
    private static final String APPLOCK_ENABLED = "APPLOCK_ENABLED";
    private static final String APPLOCK_GUIDE_CLICKED = "APPLOCK_GUIDE_CLICKED";
    private static final String APPLOCK_GUIDE_DONE = "APPLOCK_GUIDE_DONE";
    private static final SettingsManager instance = new SettingsManager();

    public static SettingsManager getInstance() {
        return instance;
    }

    private SharedPreferences sp() {
        return MyApp.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * The generic accessors take raw keys, so a caller can also reach the named keys below through
     * them.
     */
    public long getLong(String key, long def) {
        return sp().getLong(key, def);
    }

    public void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public boolean isFirstScan() {
        // Reads true until setFirstScan(false) is stored.
        return getBoolean(FIRST_SCAN, true);
    }

    public void setFirstScan(boolean first) {
        putBoolean(FIRST_SCAN, first);
    }

    public void setScanCompleted(boolean completed) {
        putBoolean(SCAN_COMPLETED, completed);
    }

    /** Day ("yyyy-MM-dd") the ad show counts belong to; null before the first check. */
    public String getLastDate() {
        return getString(LAST_DATE, null);
    }

    public void setLastDate(String date) {
        putString(LAST_DATE, date);
    }

    public int getCount(String name) {
        // Counts are stored under "show_count_" plus the name, so the name "home" uses
        // show_count_home; an absent count reads as 0.
        return getInt(COUNT_PREFIX + name, 0);
    }

    /**
     * synchronized makes the read and the write a single step among callers of this method, so two
     * increments made at the same time both count.
     */
    public synchronized void incrementCount(String name) {
        putInt(COUNT_PREFIX + name, getCount(name) + 1);
    }

    /**
     * Only keys with the count prefix are removed, through one editor and one apply; the last date
     * and all other settings are kept.
     */
    public void resetShowCounts() {
        SharedPreferences.Editor editor = sp().edit();
        // The keys come from a getAll snapshot, and removals through the editor take effect only
        // at apply, so this loop is not disturbed.
        for (String key : sp().getAll().keySet()) {
            if (key.startsWith(COUNT_PREFIX)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    public int getApplockTipCount() {
        return getInt(APPLOCK_TIP_COUNT, 0);
    }

    public void setApplockTipCount(int count) {
        putInt(APPLOCK_TIP_COUNT, count);
    }

    public long getApplockTipTime() {
        return getLong(APPLOCK_TIP_TIME, 0L);
    }

    public void setApplockTipTime(long time) {
        putLong(APPLOCK_TIP_TIME, time);
    }

    public boolean isAppLockEnabled() {
        return getBoolean(APPLOCK_ENABLED, false);
    }

    public void setAppLockEnabled(boolean enabled) {
        putBoolean(APPLOCK_ENABLED, enabled);
    }

    public void onAppLockGuideClicked() {
        // This class only ever sets the flag to true and never clears it.
        putBoolean(APPLOCK_GUIDE_CLICKED, true);
    }

    /** True once the user went through the app-lock guide; the home tip is no longer shown. */
    public boolean isAppLockGuideDone() {
        return getBoolean(APPLOCK_GUIDE_DONE, false);
    }

    public void onAppLockGuideDone() {
        putBoolean(APPLOCK_GUIDE_DONE, true);
    }
}
