package com.application.zomato.bake.prototype.activities;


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
}
