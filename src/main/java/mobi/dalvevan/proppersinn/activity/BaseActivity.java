/*
 * Base for screens: it forces no title bar and portrait orientation, and it reports create and
 * stop to StatsReporter. Each instance is registered with ActivityStackManager from creation until
 * destruction. It tracks whether the screen is between onResume and onPause, offers per-window
 * brightness control, and gives subclasses an initProxy hook that runs after mPreferences is set.
 */
package mobi.dalvevan.proppersinn.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.boost.ui.ActivityStackManager;
import app.boost.ui.SettingsManager;
import app.boost.ui.StatsReporter;

public abstract class BaseActivity extends AppCompatActivity {
    protected SettingsManager mPreferences;
    final String TAG = "BaseActivity";
    private boolean mIsResume = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this call comes before
        // super.onCreate and any setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ActivityStackManager.getInstance().addActivity(this);
        mPreferences = SettingsManager.getInstance();
        initProxy();
        StatsReporter.getInstance().onActivityCreate(this);
    }

    public View getRootView(Activity context)
    {
        // Returns the first child of the content frame, which is the root of the layout passed to
        // setContentView.
        return ((ViewGroup)context.findViewById(android.R.id.content)).getChildAt(0);
    }

    protected void initProxy(){}

    @Override
    protected void onResume() {
        super.onResume();
        mIsResume = true;
    }


    public void changeAppBrightness(int brightness) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // -1 hands brightness back to the system. Other values on a 0–255 scale become a fraction,
        // with 0 or less raised to 1, so 128 gives about 0.502.
        if (brightness == -1) {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            lp.screenBrightness = (brightness <= 0 ? 1 : brightness) / 255f;
        }
        window.setAttributes(lp);
    }

    protected boolean needOrientation(){
        return true;
    }

    private boolean isSystemRotate(){
        return Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏

        } else {
            //竖屏

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStackManager.getInstance().removeActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        StatsReporter.getInstance().onActivityStop(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsResume = false;
    }

    protected boolean isResume() {
        return mIsResume;
    }
}
