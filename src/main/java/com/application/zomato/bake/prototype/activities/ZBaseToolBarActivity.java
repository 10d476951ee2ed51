/*
 * Serves as a base for screens that have a toolbar. Subclasses supply the layout resource and the
 * title text. onCreate inflates that layout and then sets up the toolbar, writing the title into
 * its title1 text view, hiding the default title and showing an up arrow. The layout must contain
 * toolbar_layout with a title1 ZTextView inside it.
 */
package com.application.zomato.bake.prototype.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.restwla.z3bacdf68.R;
import com.zomato.ui.android.TextViews.ZTextView;

public abstract class ZBaseToolBarActivity extends AppCompatActivity {

	private Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both abstract methods are called from this base onCreate, before the subclass's own
		// onCreate body runs, so they must not depend on state that the subclass sets up there.
		setContentView(getLayoutResId());
		initToolbar();
	}

	private void initToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar_layout);
		((ZTextView) toolbar.findViewById(R.id.title1)).setText(getTitleText());
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	// The up arrow shown by initToolbar goes back.
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	protected abstract String getTitleText();

	protected abstract int getLayoutResId();
}
