/*
 * Robolectric tests for the app's network layer, run against a StubServer on a free local port:
 * feedback posts, a plain data request, and the virus-data update check with its push. Before each
 * test, start clears cached static state by reflection so AppConfigManager and RequestManager are
 * rebuilt, copies the server files into a temp dir and writes the app's config into its files dir,
 * rewriting every localhost port to the server's port. Responses arrive on background threads and
 * are delivered through the main looper, so await keeps idling that looper while it polls. Answer
 * records what a BizResponse receives and on which thread.
 */
package mobi.dalvevan.proppersinn;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.android.volley.VolleyError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.boost.ui.AppBizHandler;
import app.boost.ui.AppConfigManager;
import app.boost.ui.CommonBizHandler;
import app.boost.ui.PrefUtil;
import app.boost.ui.PushController;
import app.boost.ui.RequestManager;
import mobi.dalvevan.proppersinn.mgr.VirusDataManager;
import mobi.dalvevan.proppersinn.net.bll.BizResponse;
import mobi.norlevio.browserlibrary.dal.jsonbean.SystemProtocol;
import server.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Against the server stand-in on a free local port, named in the app's config copy in its files dir. */
@RunWith(RobolectricTestRunner.class)
public class ServerRequestsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private File www;

    /**
     * Sets a static field to null; a renamed field makes this throw NoSuchFieldException and fails
     * setup.
     */
    static void clear(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 20 ms, about ten seconds, each idling the main looper so posted
        // callbacks can run; if the condition never holds, the assertion fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    static String read(InputStream in) {
        // The \A delimiter makes the whole stream one token; an empty stream yields "".
        Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    /** Writes text with every localhost address pointed at the stand-in. */
    private void write(File file, String text) throws Exception {
        // For example "localhost:8080" becomes "localhost:" plus the server's actual port, in
        // every occurrence.
        Files.write(file.toPath(), text.replaceAll("localhost:\\d+", "localhost:" + server.getPort()).getBytes(StandardCharsets.UTF_8));
    }

    @Before
    public void start() throws Exception {
        clear(AppConfigManager.class, "cache");
        clear(RequestManager.class, "instance");
        www = Files.createTempDirectory("www").toFile();
        server = new StubServer(www);
        // Port 0 lets the system pick a free port, read back later through getPort.
        server.start(0);
        // The path is relative, so it resolves against the test's working directory.
        for (File f : new File("stubs/server/www").listFiles()) {
            write(new File(www, f.getName()), read(Files.newInputStream(f.toPath())));
        }
        // The config copy in the files dir carries the rewritten port, so the app sends its
        // requests to this server.
        write(new File(app.getFilesDir(), "app_config.json"), read(app.getAssets().open("app_config.json")));
    }

    @After
    public void stop() {
        server.stop();
    }

    static class Answer<T> implements BizResponse<T> {
        T data;
        VolleyError error;
        boolean onMain;

        /**
         * onMain records whether success was delivered on the main looper's thread.
         */
        public void onSuccess(T d) { data = d; onMain = Looper.myLooper() == Looper.getMainLooper(); }
        public void onError(VolleyError e) { error = e; }
    }

    @Test
    public void feedbackReachesServerWithCommonParamsAndAFailingServerReachesOnError() throws Exception {
        final Answer<String> ok = new Answer<>();
        new AppBizHandler(app).sendFeedback(new SystemProtocol.Feedback("Great app", "me@example.com"), ok);
        await(() -> ok.data != null || ok.error != null);
        assertEquals("{\"code\":0,\"msg\":\"ok\"}", ok.data);
        assertTrue(ok.onMain);
        assertEquals(1, server.getPosts().size());
        StubServer.Post post = server.getPosts().get(0);
        assertEquals("/feedback", post.path);
        assertTrue(post.body, post.body.contains("\"content\":\"Great app\"") && post.body.contains("\"contact\":\"me@example.com\""));
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        // Each pattern must match one whole query parameter; wrapping the query in & on both sides
        // lets the first and last parameters match too.
        for (String p : new String[]{"lang=[a-z]+", "country=\\w*", "pkname=" + app.getPackageName(), "version=" + version,
                "channel=\\w+", "os=android", "apiver=3.3", "resolu=\\d+x\\d+", "geo=\\w*"}) {
            assertTrue(p + " in " + post.query, ("&" + post.query + "&").matches(".*&" + p + "&.*"));
        }

        // With the server stopped, the next request cannot connect and must end in onError.
        server.stop();
        final Answer<String> failed = new Answer<>();
        new AppBizHandler(app).sendFeedback(new SystemProtocol.Feedback("again", ""), failed);
        await(() -> failed.error != null);
        assertNull(failed.data);
    }

    @Test
    public void requestBizDataReturnsTheServersAnswer() throws Exception {
        final Answer<String> answer = new Answer<>();
        new CommonBizHandler(app).requestBizData("http://localhost:" + server.getPort() + "/virus_data_config.json?from=test", answer);
        await(() -> answer.data != null || answer.error != null);
        // The answer must equal the served file byte for byte as text.
        assertEquals(read(Files.newInputStream(new File(www, "virus_data_config.json").toPath())), answer.data);
    }

    @Test
    public void newerVirusDataOnServerMakesTheUpdateCheckNotifyAndInstallsIt() throws Exception {
        long installed = VirusDataManager.getVersion(app);
        File descriptor = new File(www, "virus_data_config.json");
        String newer = read(Files.newInputStream(descriptor.toPath()));
        // same version as installed: no update
        Files.write(descriptor.toPath(), newer.replaceFirst("\"version\":\\s*\\d+", "\"version\": " + installed).getBytes(StandardCharsets.UTF_8));
        final AtomicReference<String> path = new AtomicReference<>();
        // checkVirusData hands the descriptor's path to the callback, which await polls for.
        VirusDataManager.checkVirusData(app, path::set);
        await(() -> path.get() != null);
        assertFalse(VirusDataManager.isUpdateAvailable(path.get()));

        // Restoring the original descriptor, again with ports rewritten, makes the server's
        // version newer than the installed one.
        write(descriptor, newer);
        PrefUtil.putLong(app, "check_PUSH_VIRUS_UPDATE", 1); // last check long ago
        PushController.getInstance(app).handleAlarm("mobi.dalvevan.proppersinn.ACTION_PUSH_VIRUS_UPDATE_ALARM");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits until notification 114 is posted and the installed version has risen, so both the
        // notice and the install are checked.
        await(() -> shadowOf(nm).getNotification(114) != null && VirusDataManager.getVersion(app) > installed);
        assertEquals(app.getString(R.string.virus_up_nt_title),
                shadowOf(shadowOf(nm).getNotification(114)).getContentTitle().toString());
    }
}
