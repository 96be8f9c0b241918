/*
 * Base for screens that choose to have a toolbar. A subclass returns true from isHaveToolbar and
 * calls setToolbar after setContentView; it then gets the up arrow in onPostCreate and a finish
 * when the arrow is pressed. A subclass that overrides onOptionsItemSelected handles the arrow
 * before this class does.
 */
package mobi.dalvevan.proppersinn.activity;

import android.os.Bundle;
import android.view.MenuItem;

import mobi.dalvevan.proppersinn.R;

/**
 * Screens with their own toolbar (isHaveToolbar) get the up arrow, and the arrow closes them.
 */
public abstract class ThemableActivity extends BaseActivity {

    /**
     * False by default, so screens that don't opt in keep BaseActivity's menu handling.
     */
    protected boolean isHaveToolbar() {
        return false;
    }

    /**
     * Makes the layout's toolbar the action bar, titled with title; a later setTitle retitles it
     * (a title set on the toolbar itself would keep the action bar from doing so).
     */
    protected void setToolbar(CharSequence title) {
        // Needs a view with id toolbar in the layout already set, so call this only after
        // setContentView.
        setSupportActionBar(findViewById(R.id.toolbar));
        setTitle(title);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Done in onPostCreate, once onCreate has had its chance to install the toolbar; with no
        // action bar the arrow is skipped.
        if (isHaveToolbar() && getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (isHaveToolbar() && item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
