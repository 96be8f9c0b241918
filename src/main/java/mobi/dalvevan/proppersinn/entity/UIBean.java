/*
 * Holds data for navigation entries. Each NavigateItem pairs a NavigateItemType with text and icon
 * resource ids, plus a divider flag, an unread count and an upgrade marker, all exposed through
 * plain getters and setters.
 */
package mobi.dalvevan.proppersinn.entity;

/**
 * UI entity
 *
 */
public class UIBean {

    public static class NavigateItem {
        private NavigateItemType itemId;
        private int textResId;
        private int iconResId;
        private boolean mShowLine = false;
        private int unreadMessageCount;
        private boolean mIsShowUpgrade = false;

        /**
         * All four constructors set type, text and icon and differ only in the extra value they
         * take. unreadMessageCount is set only by the int-count constructor and stays 0 with the
         * others.
         */
        public NavigateItem(NavigateItemType type, int titleId, int iconId) {
            this.itemId = type;
            this.textResId = titleId;
            this.iconResId = iconId;
            this.mShowLine = false;
            this.mIsShowUpgrade = false;
        }

        public NavigateItem(NavigateItemType type, int titleId, int iconId, int unreadCount) {
            this.itemId = type;
            this.textResId = titleId;
            this.iconResId = iconId;
            this.unreadMessageCount = unreadCount;
            this.mShowLine = false;
            this.mIsShowUpgrade = false;
        }

        public NavigateItem(NavigateItemType type, int titleId, int iconId, boolean showline) {
            this.itemId = type;
            this.textResId = titleId;
            this.iconResId = iconId;
            this.mShowLine = showline;
            this.mIsShowUpgrade = false;
        }

        /**
         * The boolean comes second here but last in the showline constructor, so argument position
         * picks the flag: (type, true, t, i) marks an upgrade, while (type, t, i, true) shows the
         * line.
         */
        public NavigateItem(NavigateItemType type, boolean isShowUpgrade,int titleId,int iconId) {
            this.itemId = type;
            this.textResId = titleId;
            this.iconResId = iconId;
            this.mShowLine = false;
            this.mIsShowUpgrade = isShowUpgrade;
        }

        public boolean ismShowLine() {
            return mShowLine;
        }

        public void setmShowLine(boolean mShowLine) {
            this.mShowLine = mShowLine;
        }

        public NavigateItemType getItemId() {
            return itemId;
        }

        public void setItemId(NavigateItemType itemId) {
            this.itemId = itemId;
        }

        public int getTextResId() {
            return textResId;
        }

        public void setTextResId(int textResId) {
            this.textResId = textResId;
        }

        public int getIconResId() {
            return iconResId;
        }

        public void setIconResId(int iconResId) {
            this.iconResId = iconResId;
        }

        public int getUnreadMessageCount() {
            return unreadMessageCount;
        }

        public void setUnreadMessageCount(int unreadMessageCount) {
            this.unreadMessageCount = unreadMessageCount;
        }

        public boolean isShowUpgrade() {
            return mIsShowUpgrade;
        }

        public void setIsShowUpgrade(boolean mIsShowUpgrade) {
            this.mIsShowUpgrade = mIsShowUpgrade;
        }

    }

    /**
     * The trailing comma after PAY_PROTECTED is legal in a Java enum list, and ordinals follow
     * declaration order starting from Batter=0.
     */
    public enum NavigateItemType {
        Batter, Booster, PhoneBooster, SdScan,
        OneTap, Setting, FeedBack, Share, Update, CPUCOOL, APPLOCKER, NOTIFICATION_CLEANER,PAY_PROTECTED,
    }



}
