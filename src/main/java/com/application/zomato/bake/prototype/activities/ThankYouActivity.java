package com.application.zomato.bake.prototype.activities;

import android.view.MenuItem;

import com.restwla.app.R;

/**
 * Shown after feedback was posted: thanks the user; the up arrow closes it.
 */
public class ThankYouActivity extends ZBaseToolBarActivity {

    @Override
    protected String getTitleText() {
        return getString(R.string.thank_you_title);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_thank_you;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
