/*
 * Puts a floating window on screen with an installed app's name and icon, looked up by package
 * name, and takes it down after three seconds. The constructor builds the window layout parameters
 * once. show() posts to the main looper, where it inflates a fresh view, fills it from
 * AppInfoLoader, adds it through the WindowManager and calls scheduleRemove, which posts the
 * delayed removal of that view. toastView is shared by show and the removal runnable, and both run
 * on the main thread through the same handler.
 */
package app.boost.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.dalvevan.proppersinn.R;
import mobi.dalvevan.proppersinn.entity.info.AppInfo;

/**
 * Overlay toast showing an app's name and icon.
 */
public class AppInfoToast {
    private WindowManager windowManager;
    private View toastView;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Bound to the main looper, so show() may be called from any thread while all view work
     * happens on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private String packageName;

    public AppInfoToast(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
        initLayoutParams();
    }

    private void initLayoutParams() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // From KITKAT (API 19) onward the window uses TYPE_TOAST. Older versions fall back to
        // TYPE_SYSTEM_ALERT, which needs the SYSTEM_ALERT_WINDOW permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // A non-focusable window never takes key input focus, so typing and the back key stay with
        // whatever is underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // With gravity TOP, y is measured down from the top edge, so this dimension is applied as
        // a distance from the top.
        layoutParams.gravity = Gravity.TOP;
        layoutParams.y = (int) context.getResources().getDimension(R.dimen.toast_margin_bottom);
    }

    public void show() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A new view is inflated on every call, so each show() adds and removes its own
                // window.
                toastView = LayoutInflater.from(context).inflate(R.layout.layout_toast_pay_pro, null);
                TextView titleText = toastView.findViewById(com.common.lib.R.id.tv_content);
                ImageView logoView = toastView.findViewById(R.id.iv_logo);
                AppInfo appInfo = AppInfoLoader.getAppInfo(context, packageName);
                // If no AppInfo is found, or it has an empty name or a null icon, the layout's
                // default text or image stays in place.
                if (appInfo != null) {
                    if (!TextUtils.isEmpty(appInfo.getAppName())) {
                        titleText.setText(appInfo.getAppName());
                    }
                    if (appInfo.getAppIcon(context) != null) {
                        logoView.setImageDrawable(appInfo.getAppIcon(context));
                    }
                }
                // The view must be added before scheduleRemove runs, because scheduleRemove posts
                // a removal only when the view has a parent.
                windowManager.addView(toastView, layoutParams);
                scheduleRemove();
            }
        });
    }

    public void scheduleRemove() {
        // Removal is scheduled only while the view is attached. Each removal takes the view it was
        // scheduled for, so a second show() within three seconds leaves both views to their own.
        final View view = toastView;
        if (view != null && view.getParent() != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    windowManager.removeView(view);
                    toastView = null;
                }
            }, 3000L);
        }
    }
}
