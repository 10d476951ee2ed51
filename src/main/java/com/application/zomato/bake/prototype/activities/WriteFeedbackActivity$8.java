package com.application.zomato.bake.prototype.activities;

import android.view.View;

/**
 * Tapping the rating value only hides the soft keyboard.
 */
class WriteFeedbackActivity$8 implements View.OnClickListener
{


	final WriteFeedbackActivity activity;

	WriteFeedbackActivity$8(final WriteFeedbackActivity activity)
	{
		this.activity = activity;


	}


	@Override
	public void onClick(View v)
	{
		activity.hideKeyboard();

	}
}
