package com.application.zomato.bake.prototype.activities;

import android.view.View;

/**
 * Tapping anywhere on the root view only hides the soft keyboard.
 */
class WriteFeedbackActivity$9 implements View.OnClickListener
{


	final WriteFeedbackActivity activity;

	WriteFeedbackActivity$9(final WriteFeedbackActivity activity)
	{
		this.activity = activity;


	}


	@Override
	public void onClick(View v)
	{
		activity.hideKeyboard();

	}
}
