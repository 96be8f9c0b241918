// Stand-in for the cross-promotion SDK com.android.mobi.inner, which can't be had: it has no gifts, so getGiftView adds nothing.
package com.android.mobi.inner;

import android.app.Activity;
import android.view.ViewGroup;

public class InnerSdk {
    private static final InnerSdk instance = new InnerSdk();

    public static InnerSdk getInstance() {
        return instance;
    }

    public void getGiftView(Activity activity, ViewGroup container) {
    }
}
