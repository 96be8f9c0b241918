/*
 * Reads a package name from the PKG_KEY extra and looks the package up together with its requested
 * permissions. It then fills the label, the icon and a newline-joined permission list, and the
 * button opens the platform's app details settings for that package. A package that can't be found
 * closes the screen before any view is filled.
 */
package mobi.dalvevan.proppersinn.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import mobi.dalvevan.proppersinn.R;

/**
 * Shows the label, icon and requested permissions of the PKG_KEY package, with a button to the
 * system's app details screen.
 */
public class PermissionDetailActivity extends ThemableActivity {

    @Override
    protected boolean isHaveToolbar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_detail);
        setToolbar(getTitle());
        // Final because the button's listener captures it to build the settings URI.
        final String pkg = getIntent().getStringExtra("PKG_KEY");
        PackageManager pm = getPackageManager();
        PackageInfo info;
        try {
            info = pm.getPackageInfo(pkg, PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            // The app was removed after the notification was posted.
            finish();
            return;
        }
        CharSequence label = info.applicationInfo.loadLabel(pm);
        // The screen title follows the app's label and replaces the one given to setToolbar; a
        // later setTitle is picked up, as setToolbar's comment says.
        setTitle(label);
        ((TextView) findViewById(R.id.permission_label)).setText(label);
        ((ImageView) findViewById(R.id.permission_icon)).setImageDrawable(info.applicationInfo.loadIcon(pm));
        // requestedPermissions is null for an app that asks for none, and that case shows the
        // permission_none text instead of an empty list.
        String[] permissions = info.requestedPermissions;
        ((TextView) findViewById(R.id.permission_list)).setText(permissions == null
                ? getString(R.string.permission_none) : TextUtils.join("\n", permissions));
        findViewById(R.id.permission_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The app details action expects a package: URI, for example package:com.example.
                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + pkg)));
            }
        });
    }
}
