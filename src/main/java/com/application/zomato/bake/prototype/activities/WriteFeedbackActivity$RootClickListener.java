/*
 * Hides the soft keyboard when the empty root area is tapped, so tapping outside the text field
 * dismisses it.
 */
package com.application.zomato.bake.prototype.activities;

import android.view.View;

class WriteFeedbackActivity$RootClickListener implements View.OnClickListener
{


	final WriteFeedbackActivity activity;

	WriteFeedbackActivity$RootClickListener(final WriteFeedbackActivity activity)
	{
		this.activity = activity;


	}


	@Override
	public void onClick(View v)
	{
		activity.hideKeyboard();

	}
}
