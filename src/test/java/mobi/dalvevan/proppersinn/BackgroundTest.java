/*
 * Robolectric tests of background work under PushTest.App: start-up tasks and config reloads,
 * downloading of the config file, the phone monitor, and power and package broadcasts. Helpers
 * from PushTest supply the application, the faked battery and memory levels, and posted(id), which
 * the asserts treat as the notification with that id, or null. Each test sets system state, sends
 * the matching broadcast, lets the app run, and then checks notifications, alarms, stored versions
 * or files.
 */
package mobi.dalvevan.proppersinn;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;

import app.boost.ui.AppConfigManager;
import app.boost.ui.AppStatusManager;
import app.boost.ui.NavConfigManager;
import mobi.dalvevan.proppersinn.activity.CleanActivity;
import mobi.dalvevan.proppersinn.mgr.MonitorManager;
import mobi.norlevio.browserlibrary.LibConstants;
import server.StubServer;

import static mobi.dalvevan.proppersinn.PushTest.app;
import static mobi.dalvevan.proppersinn.PushTest.battery;
import static mobi.dalvevan.proppersinn.PushTest.memoryUsed;
import static mobi.dalvevan.proppersinn.PushTest.posted;
import static mobi.dalvevan.proppersinn.PushTest.run;
import static mobi.dalvevan.proppersinn.PushTest.title;
import static mobi.dalvevan.proppersinn.PushTest.writeConfig;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Start tasks, config change, resource update, phone monitor and app changes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PushTest.App.class)
public class BackgroundTest {
    @After
    public void clear() {
        // PushTest.App.reset runs after every test, whether it passed or failed.
        PushTest.App.reset();
    }

    private static void network(boolean up) {
        // Passing true installs a connected Wi-Fi NetworkInfo as the active network, and false
        // removes it. The CONNECTIVITY_ACTION broadcast is what lets registered receivers see the
        // change, since changing the shadow sends nothing by itself.
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static long memoryAlarmInterval() {
        // Finds the first scheduled alarm whose PendingIntent action ends with
        // ACTION_MEMORY_CLEAN_ALARM and returns its repeat interval in milliseconds, or -1 when
        // none is scheduled.
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (shadowOf(a.operation).getSavedIntent().getAction().endsWith("ACTION_MEMORY_CLEAN_ALARM")) {
                return a.interval;
            }
        }
        return -1;
    }

    @Test
    public void startTasksReloadANewerConfigOnceOnlineAndMoveNotificationAndAlarms() throws Exception {
        network(false);
        // Each pair of strings is old text then new text. The top-level and push versions go from
        // 1 to 2, a check_inteval goes from 14400 to 600 seconds, and one rule goes from open to
        // closed. While offline, the asserts below still see the old values.
        writeConfig("\"version\": 1,\n  \"new", "\"version\": 2,\n  \"new", "\"version\": 1,\n    \"glob", "\"version\": 2,\n    \"glob",
                "\"check_inteval\": 14400", "\"check_inteval\": 600", "\"open\": true,\n        \"daily_times\": 0", "\"open\": false,\n        \"daily_times\": 0");
        run(); // app start: tasks registered and run once; offline they wait
        assertNotNull("persistent notification shown at start", posted(256));
        // 14400 s × 1000 = 14400000 ms, four hours, taken from the config as first loaded.
        assertEquals(14400000L, memoryAlarmInterval());

        network(true);
        run(); // connectivity back: the due tasks run, the config task reloads the newer config
        assertEquals(2, AppConfigManager.getConfig(app()).getVersion());
        assertNull("closed in the new config", posted(256));
        // The new check_inteval of 600 s gives 600000 ms, ten minutes.
        assertEquals(600000L, memoryAlarmInterval());

        // Only the top-level version changes, to 3; the rule's open flag stays true in this text.
        writeConfig("\"version\": 1,\n  \"new", "\"version\": 3,\n  \"new");
        // Ten seconds of main-looper time do not make the config task due again, so the version
        // stays 2 until refreshConfig forces a reload. The reloaded rule is open, so notification
        // 256 comes back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        run(); // next tick: the config task ran just now, not due again
        assertEquals(2, AppConfigManager.getConfig(app()).getVersion());
        AppConfigManager.refreshConfig(app());
        run();
        assertNotNull("open again", posted(256));
    }

    @Test
    public void newerConfFileIsDownloadedAndVerifiedAndABadOneKept() throws Exception {
        run();
        File www = Files.createTempDirectory("www").toFile();
        // The two small configs have different versions and therefore different MD5s, so the steps
        // below can serve one file while the descriptor names the other's hash.
        byte[] good = "{\"version\": 7}".getBytes(StandardCharsets.UTF_8), other = "{\"version\": 8}".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(www, "conf.json").toPath(), good);
        Files.write(new File(www, "other.json").toPath(), other);
        StubServer server = new StubServer(www);
        // Port 0 lets the server take a free port, which getPort reads back to build the URLs.
        server.start(0);
        File conf = new File(app().getFilesDir(), "app_config.json");
        try {
            String url = "http://127.0.0.1:" + server.getPort() + "/";
            // Version 1 with a matching hash and size: the file is downloaded into app_config.json
            // and the stored resource version becomes 1.
            descriptor(1, md5(good), good.length, url + "conf.json");
            assertArrayEquals(good, Files.readAllBytes(conf.toPath()));
            assertEquals(1, version());
            // The same version 1 again: nothing is replaced, even though the URL and hash now
            // point to other.json.
            descriptor(1, md5(other), other.length, url + "other.json");
            assertArrayEquals("same version", good, Files.readAllBytes(conf.toPath()));
            // Version 2, but the hash is good's while other.json is served, so the download fails
            // the MD5 check and both the old file and version 1 remain.
            descriptor(2, md5(good), other.length, url + "other.json");
            assertArrayEquals("wrong MD5", good, Files.readAllBytes(conf.toPath()));
            assertEquals(1, version());
        } finally {
            server.stop();
        }
    }

    private static void descriptor(int version, String md5, int size, String url) throws Exception {
        // Writes the descriptor as JSON with version, md5, size and download_url, then reloads it
        // through NavConfigManager and lets the app run so the resource update can act on it.
        Files.write(new File(app().getFilesDir(), "app_conf_file_config.json").toPath(), String.format(
                "{\"version\":%d,\"md5\":\"%s\",\"size\":%d,\"download_url\":\"%s\"}", version, md5, size, url).getBytes(StandardCharsets.UTF_8));
        NavConfigManager.reloadNavConfig(app());
        run();
    }

    private static String md5(byte[] data) throws Exception {
        // Signum 1 makes the 16-byte digest a positive number, and %032x puts back the leading
        // zeros that BigInteger drops. For example, a digest starting with byte 0x0a prints as
        // "0a…", not "a…".
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }

    private static int version() {
        // The version the resource store recorded for APP_CONF_FILE. In the test above it changes
        // only after a download whose MD5 matches.
        return AppStatusManager.getInstance().getResourceVersionStore().getResourceVersion(LibConstants.ResourceType.APP_CONF_FILE, true).version;
    }

    @Test
    public void descriptorFetchedFromTheServerBringsItsNewerConfig() throws Exception {
        File www = Files.createTempDirectory("www").toFile();
        StubServer server = new StubServer(www);
        server.start(0);
        String url = "http://127.0.0.1:" + server.getPort() + "/";
        // Copies the stub site's descriptor and config, rewriting the fixed localhost:8765 link to
        // this server's URL so the descriptor's download comes here.
        for (String name : new String[]{"app_conf_file_config.json", "app_config.json"}) {
            String text = new String(Files.readAllBytes(new File("stubs/server/www", name).toPath()), StandardCharsets.UTF_8);
            Files.write(new File(www, name).toPath(), text.replace("http://localhost:8765/app_config.json", url + "app_config.json").getBytes(StandardCharsets.UTF_8));
        }
        try {
            // Points the app config's descriptor URL at this server before the refresh.
            writeConfig("http://localhost:8765/app_conf_file_config.json", url + "app_conf_file_config.json");
            AppConfigManager.refreshConfig(app());
            // Polls at most 500 times with 20 ms pauses, about 10 seconds, running the app each
            // time until version() reports at least 1.
            for (int i = 0; i < 500 && version() < 1; i++) { // app start online: the descriptor is fetched on its own thread
                Thread.sleep(20);
                run();
            }
            AppConfigManager.clearConfig(app()); // as the config task does every 2 min
            run();
            // Version 2 shows that the downloaded config replaced the one written by writeConfig
            // once the cached copy was dropped.
            assertEquals(2, AppConfigManager.getConfig(app()).getVersion());
        } finally {
            server.stop();
        }
    }

    @Test
    public void monitorTakesTheNextEnabledTypeAndPowerDisconnectNotifiesBelowFull() throws Exception {
        // Fakes 90% used memory before start, so the first monitor type, memory, has 90% to
        // report.
        memoryUsed(90);
        run(); // app start: the monitor begins with the first enabled type, memory
        // A screen-on broadcast triggers a monitor check; notification 106 carries the faked
        // percent in its title.
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        run();
        assertEquals("Memory use is high: 90%", title(posted(106)));

        // Pushing the last monitor time an hour back lets the next screen-on move on to the next
        // enabled type, battery, which then reports the faked 10% in notification 105.
        MonitorManager.getInstance().setLastMonitorTime(System.currentTimeMillis() - 3600 * 1000L); // memory's interval passed
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        run();
        battery(10);
        run();
        assertEquals("Battery is low: 10%", title(posted(105)));

        app().sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        run();
        assertEquals("Charger unplugged at 10%", title(posted(121)));
        ((android.app.NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(121);
        // At 100% unplugging posts nothing, since only a level below full is reported.
        battery(100);
        app().sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        run();
        assertNull("full battery", posted(121));
    }

    @Test
    public void removedAppLeavingJunkGetsOneNotification() throws Exception {
        run();
        File ext = Environment.getExternalStorageDirectory();
        // Three leftovers of 2048 bytes each, under Android/data, Android/obb and a folder named
        // after the package: 3 × 2048 = 6144 bytes, shown as 6.0 KB.
        String[] left = {"Android/data/com.gone.app/cache.db", "Android/obb/com.gone.app/main.obb", "com.gone.app/notes.txt"};
        for (String path : left) {
            File f = new File(ext, path);
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), new byte[2048]);
        }
        // Counts the active notifications before the broadcast, so the assert can require exactly
        // one new one.
        int before = shadowOf((android.app.NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).size();
        // The package: URI names the removed package, which matches the leftover folder names.
        app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.gone.app")));
        run();
        assertEquals(before + 1, shadowOf((android.app.NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).size());
        assertEquals("6.0 KB of junk left by a removed app", title(posted(120)));
        // Tapping the notification must open CleanActivity with one group holding the three
        // leftovers. Its action button deletes them, and the activity finishing marks the end of
        // that work.
        Intent tap = PushTest.tap(posted(120));
        assertEquals(CleanActivity.class.getName(), tap.getComponent().getClassName());
        CleanActivity clean = org.robolectric.Robolectric.buildActivity(CleanActivity.class, tap).setup().get();
        android.widget.ExpandableListView list = clean.findViewById(R.id.clean_list);
        // The list's adapter is not there right after setup, so the test waits for it before
        // counting groups and children.
        ToolsTest.waitFor(() -> list.getExpandableListAdapter() != null);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals(3, list.getExpandableListAdapter().getChildrenCount(0));
        clean.findViewById(R.id.tool_action).performClick();
        ToolsTest.waitFor(clean::isFinishing);
        // Every leftover path must be gone after the clean.
        for (String path : left) {
            assertFalse(path, new File(ext, path).exists());
        }
    }
}
