/*
 * Shows the about screen: a toolbar with a back indicator, the installed version name, and rows
 * for terms, privacy and version. The version row shows a tip icon when UpgradeManager reports a
 * newer version. Tapping it then opens the app's store page, and otherwise shows a no-update
 * toast. Terms and privacy open TermsAndPrivacyActivity with a bundled HTML asset URL and a
 * localized title.
 */
package mobi.dalvevan.proppersinn.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import mobi.dalvevan.proppersinn.MyApp;
import mobi.dalvevan.proppersinn.R;

import app.boost.ui.UpgradeManager;
import app.boost.ui.ActivityLauncher;

public class AboutSettingActivity extends ThemableActivity implements View.OnClickListener {

    private TextView mTerms;
    private TextView mPolicy;
    private RelativeLayout mVersion;
    private TextView mVersionName;
    private ImageView mTips;

    @Override
    protected boolean isHaveToolbar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initToolbar and initView look up views by id, or
        // findViewById finds nothing.
        setContentView(R.layout.activity_about_setting);
        initToolbar();
        initView();
    }

    private void initToolbar() {
        Toolbar tb = findViewById(R.id.toolbar);
        tb.setTitle(R.string.about_setting);
        setSupportActionBar(tb);
        // getSupportActionBar returns the toolbar that setSupportActionBar just installed, so the
        // back indicator applies to it.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
    }

    private void initView() {
        mTerms = findViewById(R.id.tv_terms);
        mPolicy = findViewById(R.id.tv_policy);
        mVersion = findViewById(R.id.layout_item);
        mVersionName = findViewById(R.id.content_detail);
        mTips = findViewById(R.id.iv_tips);
        // Reads this package's own version name; a failed lookup is logged and leaves the layout's
        // default text in place.
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            mVersionName.setText(pi.versionName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Tip visibility is decided once at creation, while onClick asks UpgradeManager again so a
        // tap uses the current answer.
        if (UpgradeManager.getInstance(this).hasNewVersion()) {
            //有新版本
            mTips.setVisibility(View.VISIBLE);
        } else {
            mTips.setVisibility(View.GONE);
        }
        mTerms.setOnClickListener(this);
        mPolicy.setOnClickListener(this);
        mVersion.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_item:
                //version
                if(UpgradeManager.getInstance(AboutSettingActivity.this).hasNewVersion()){
                    //有新版本
                    ActivityLauncher.openAppInStore(this, MyApp.getInstance().getPackageName() );
                }else{
                    //没有新版本
                    Toast toast = Toast.makeText(this, getResources().getString(R.string.upgrade_no_update), Toast.LENGTH_LONG);
                    // Bottom gravity with a 30 pixel y offset lifts the toast slightly above the
                    // screen edge.
                    toast.setGravity(Gravity.BOTTOM, 0, 30);
                    toast.show();
                }
                break;
            case R.id.tv_terms:
                //terms
                Intent intentTerms = new Intent(AboutSettingActivity.this, TermsAndPrivacyActivity.class);
                // TermsAndPrivacyActivity receives the url and title extras; the terms and privacy
                // rows differ only in asset path and title.
                intentTerms.putExtra("url", "file:///android_asset/terms.html");
                intentTerms.putExtra("title", getResources().getString(R.string.about_terms));
                startActivity(intentTerms);
                break;
            case R.id.tv_policy:
                    //policy
                    Intent intentPolicy = new Intent(AboutSettingActivity.this, TermsAndPrivacyActivity.class);
                    intentPolicy.putExtra("url", "file:///android_asset/privacy.html");
                    intentPolicy.putExtra("title", getResources().getString(R.string.about_privacy));
                    startActivity(intentPolicy);
                    break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the home-up arrow, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
