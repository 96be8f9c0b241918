/*
 * Holds one parsed config per subclass and re-reads its text on demand. getData reads only the
 * first time, while reload and refresh always re-read. update parses and calls onConfigChange only
 * when the text differs from the last text read. A copy in the files folder overrides the packaged
 * asset of the same name.
 */
package app.boost.ui;

import android.content.Context;

import com.google.gson.Gson;

import org.dragonboy.alog.ALog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A JSON config read from the app's files folder when a copy is there, else from the asset of the
 * same name, parsed into the default's class.
 */
public abstract class ConfigCache<T> {
    private static final String TAG = "ConfigCache";
    private final Context context;
    private final T defaultData;
    private final String fileName;
    private T data;
    private String content;

    public ConfigCache(Context context, T defaultData, String fileName) {
        this.context = context;
        this.defaultData = defaultData;
        this.fileName = fileName;
    }

    public abstract void onConfigChange(T data);

    public synchronized T getData() {
        load();
        return data;
    }

    public synchronized void load() {
        if (content == null) {
            update();
        }
    }

    public void reload() {
        update();
    }

    public void refresh() {
        update();
    }

    @SuppressWarnings("unchecked")
    private synchronized void update() {
        String text = read();
        // Comparing the raw text skips reparsing and onConfigChange when nothing changed. The
        // first read never equals the initial null content, so it always parses.
        if (text.equals(content)) {
            return;
        }
        content = text;
        // Parsing uses defaultData's runtime class, so the default must not be null. Empty text
        // (no file and no asset) or JSON "null" falls back to the default.
        T parsed = text.isEmpty() ? null : new Gson().fromJson(text, (Class<T>) defaultData.getClass());
        data = parsed == null ? defaultData : parsed;
        onConfigChange(data);
    }

    private String read() {
        File file = new File(context.getFilesDir(), fileName);
        try (InputStream in = file.exists() ? new FileInputStream(file) : context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            // The bytes are decoded as UTF-8 whether they came from the file or the asset.
            return out.toString("UTF-8");
        } catch (IOException e) {
            ALog.e(TAG, 2, "no config " + fileName + ": " + e);
            // A failed read gives "", which update turns into defaultData.
            return "";
        }
    }
}
