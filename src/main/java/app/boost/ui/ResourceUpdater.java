/*
 * Streams the config's URL into a .tmp file beside the target while feeding the same bytes to an
 * MD5 digest. The temp file replaces the target only if its length equals config.getSize, the hex
 * digest matches config.getMd5 ignoring case, and the rename succeeds. Only then is the new
 * resource version stored. Any exception is logged, and the temp file is deleted at the end, so a
 * rejected or partial download never takes the target's place.
 */
package app.boost.ui;

import android.content.Context;

import org.dragonboy.alog.ALog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

import mobi.norlevio.browserlibrary.LibConstants;
import mobi.norlevio.browserlibrary.config.jsonbean.NavConfigBean;

/** Downloads a resource file, checks its size and MD5, and keeps it with its version. */
public class ResourceUpdater {
    private static final String TAG = "ResourceUpdater";

    public static void update(Context context, NavConfigBean config, LibConstants.ResourceType type) {
        File target = new File(AppStatusManager.getInstance().getFileManager().getFilePath(type.fileName));
        File tmp = new File(target.getPath() + ".tmp");
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            HttpURLConnection conn = (HttpURLConnection) new URL(config.getUrl()).openConnection();
            // Both streams are closed before the checks below, so tmp.length sees every byte that
            // was written.
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    md5.update(buf, 0, n);
                }
            } finally {
                conn.disconnect();
            }
            // "%032x" pads with leading zeros, so a digest that starts with a zero byte still
            // gives 32 hex digits to compare.
            String sum = String.format("%032x", new BigInteger(1, md5.digest()));
            if (tmp.length() == config.getSize() && sum.equalsIgnoreCase(config.getMd5()) && tmp.renameTo(target)) {
                AppStatusManager.getInstance().getResourceVersionStore().setResourceVersion(type, (int) config.getVersion());
                ALog.d(TAG, 2, type + " updated to version " + config.getVersion());
            } else {
                ALog.d(TAG, 2, type + " download rejected: size " + tmp.length() + " md5 " + sum);
            }
        } catch (Exception e) {
            ALog.e(TAG, 2, type + " download failed: " + e);
        }
        tmp.delete();
    }
}
