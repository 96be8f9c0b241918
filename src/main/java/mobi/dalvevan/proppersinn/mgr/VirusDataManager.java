/*
 * Provides a lookup from lower-case MD5 hashes to virus names, parsed from a text data file, and
 * keeps that file current. The copy in the app's files folder is read when present, else the
 * bundled asset; nothing is cached, so every getVirusData or getVersion call re-reads and
 * re-parses the whole file. checkVirusData works on a new thread: it downloads the descriptor
 * JSON, saves it, reports its path, compares its version with the data in use, and then downloads,
 * MD5-checks and installs the file it names. fetch, write and md5 are the shared helpers for these
 * steps.
 */
package mobi.dalvevan.proppersinn.mgr;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import mobi.dalvevan.proppersinn.MyApp;
import mobi.norlevio.browserlibrary.config.jsonbean.NavConfigBean;

import org.dragonboy.alog.ALog;

import app.boost.ui.AppConfigManager;

/**
 * The virus data: one "apk-md5 name" line per virus after a "#version=N" line, shipped in assets and
 * replaced in the app's files folder by a newer file the configured descriptor points at.
 */
public class VirusDataManager {
    private static final String TAG = "VirusDataManager";
    private static final String DATA_FILE = "virus_data.txt";
    private static final String DESCRIPTOR_FILE = "virus_data_descriptor.json";
    /**
     * A line such as "#version=12" sets the version to 12; any other line starting with "#" is
     * skipped as a comment.
     */
    private static final String VERSION_PREFIX = "#version=";

    public interface ICallBack {
        void onServiceCallBack(String path);
    }

    /**
     * MD5 (lower-case hex) to virus name.
     */
    public static Map<String, String> getVirusData(Context context) {
        Map<String, String> map = new HashMap<>();
        read(context, map);
        return map;
    }

    public static long getVersion(Context context) {
        // Parses the whole file into a throwaway map only to get the version, which is 0 if no
        // version line is present.
        return read(context, new HashMap<String, String>());
    }

    /**
     * Reads the data in use (the downloaded file, else the asset) into map; returns its version.
     */
    private static long read(Context context, Map<String, String> map) {
        long version = 0;
        File file = new File(context.getFilesDir(), DATA_FILE);
        // Once a downloaded copy exists in the files folder, it always takes precedence and the
        // asset is no longer read.
        try (InputStream in = file.exists() ? new FileInputStream(file) : context.getAssets().open(DATA_FILE)) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.startsWith(VERSION_PREFIX)) {
                    // If several version lines appear, the last one read wins.
                    version = Long.parseLong(line.substring(VERSION_PREFIX.length()).trim());
                } else if (!line.isEmpty() && !line.startsWith("#")) {
                    // Splits at the first run of whitespace, so "ABC123  Trojan X" maps "abc123"
                    // to "Trojan X". A line holding only a hash maps to "", and a repeated hash
                    // keeps the later name.
                    String[] parts = line.split("\\s+", 2);
                    map.put(parts[0].toLowerCase(), parts.length > 1 ? parts[1] : "");
                }
            }
        } catch (IOException e) {
            // On a read failure, the map keeps the entries parsed so far, and the version seen so
            // far is returned.
            ALog.e(TAG, 2, "read virus data: " + e);
        }
        return version;
    }

    /**
     * Fetches the descriptor from the app config's URL on a worker thread, saves it and calls back
     * with its path there; then installs the newer data file it points at when its MD5 matches.
     */
    public static void checkVirusData(final Context context, final ICallBack callBack) {
        final String url = AppConfigManager.getConfig(context).getVirusDataUrl();
        // With no configured URL, no thread starts and the callback is never called.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File descriptor = new File(context.getFilesDir(), DESCRIPTOR_FILE);
                    write(descriptor, fetch(url));
                    // The callback runs on this worker thread, before any install, and must not be
                    // null.
                    callBack.onServiceCallBack(descriptor.getPath());
                    // Compares against the version of the data in use; the descriptor file is
                    // parsed again for install.
                    if (isUpdateAvailable(descriptor.getPath())) {
                        install(context, readDescriptor(descriptor.getPath()));
                    }
                } catch (IOException e) {
                    ALog.e(TAG, 2, "check virus data: " + e);
                }
            }
        }).start();
    }

    public static boolean isUpdateAvailable(String path) {
        NavConfigBean bean = readDescriptor(path);
        // A descriptor that is missing or unparsable yields null here, which counts as no update.
        return bean != null && bean.getVersion() > getVersion(MyApp.getContext());
    }

    private static NavConfigBean readDescriptor(String path) {
        try (Reader reader = new InputStreamReader(new FileInputStream(path), "UTF-8")) {
            return new Gson().fromJson(reader, NavConfigBean.class);
        } catch (IOException | JsonParseException e) {
            return null;
        }
    }

    private static void install(Context context, NavConfigBean bean) throws IOException {
        byte[] data = fetch(bean.getUrl());
        // The hash is taken over the downloaded bytes in memory and compared ignoring case,
        // because md5 produces lower-case hex.
        if (!bean.getMd5().equalsIgnoreCase(md5(new ByteArrayInputStream(data)))) {
            ALog.e(TAG, 2, "virus data md5 mismatch, kept version " + getVersion(context));
            return;
        }
        // Writing to a temporary file and then renaming it keeps read from opening a half-written
        // data file.
        File tmp = new File(context.getFilesDir(), DATA_FILE + ".tmp");
        write(tmp, data);
        tmp.renameTo(new File(context.getFilesDir(), DATA_FILE));
    }

    public static byte[] fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Each timeout is 15 seconds, and the whole response body is buffered in memory.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // Runs even when reading fails, so the connection is always released.
            connection.disconnect();
        }
    }

    public static void write(File file, byte[] data) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    /**
     * Lower-case hex MD5 of a file, or null when it cannot be read.
     */
    public static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return md5(in);
        } catch (IOException e) {
            return null;
        }
    }

    private static String md5(InputStream in) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this branch is not expected to
            // run.
            throw new IllegalStateException(e);
        }
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            digest.update(buffer, 0, n);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            // Each byte becomes two lower-case hex digits, so a byte of -1 gives "ff" and the
            // 16-byte digest gives 32 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
