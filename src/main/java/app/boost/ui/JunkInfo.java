/*
 * Immutable record of one junk item: its path, display name, size in bytes and kind.
 */
package app.boost.ui;

/**
 * One junk file or folder found on external storage; type is one of the TYPE_* kinds of
 * CleanManager's junk rule.
 */
public class JunkInfo {
    /**
     * Plain int codes rather than an enum, so the constructor accepts any type value without
     * checking it.
     */
    public static final int TYPE_CACHE = 0;
    public static final int TYPE_THUMBNAIL = 1;
    public static final int TYPE_TEMP = 2;
    public static final int TYPE_LOG = 3;
    public static final int TYPE_APK = 4;
    public static final int TYPE_RESIDUAL = 5;

    private final String path;
    private final String name;
    /**
     * Size in bytes; NotifyManager adds these up and shows the total through
     * HomeKeyHandler.formatSize.
     */
    private final long size;
    private final int type;

    public JunkInfo(String path, String name, long size, int type) {
        this.path = path;
        this.name = name;
        this.size = size;
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public int getType() {
        return type;
    }
}
