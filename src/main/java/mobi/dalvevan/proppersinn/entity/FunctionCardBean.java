/*
 * Immutable holder of one tool entry's string and drawable resource ids and its tool number, all
 * set once in the constructor.
 */
package mobi.dalvevan.proppersinn.entity;

/**
 * One tool entry of the function card: label, icon and tool (0 scan, 1 clean, 2 booster,
 * 3 battery, 4 cpu).
 */
public class FunctionCardBean {
    private final int textResId;
    private final int iconResId;
    /**
     * Uses the numbering in the class comment and is stored as given, without any check.
     */
    private final int type;

    public FunctionCardBean(int textResId, int iconResId, int type) {
        this.textResId = textResId;
        this.iconResId = iconResId;
        this.type = type;
    }

    public int getTextResId() {
        return textResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getType() {
        return type;
    }
}
