// Stand-in for the ad SDK's request descriptor (mobi.android.adlibrary), built with Ad.Builder.
package mobi.android.adlibrary.internal.ad;

import android.content.Context;
import android.view.ViewGroup;

public class Ad {
    public final String slotId;
    public final ViewGroup parent;
    public final int width;
    public final int height;

    private Ad(Builder builder) {
        slotId = builder.slotId;
        parent = builder.parent;
        width = builder.width;
        height = builder.height;
    }

    public static class Builder {
        private final String slotId;
        private ViewGroup parent;
        private int width;
        private int height;

        public Builder(Context context, String slotId) {
            this.slotId = slotId;
        }

        public Builder setParentViewGroup(ViewGroup parent) {
            this.parent = parent;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHight(int height) {
            this.height = height;
            return this;
        }

        public Ad build() {
            return new Ad(this);
        }
    }
}
