/*
 * Hides the soft keyboard when the rating value label is tapped, by calling back into the owning
 * WriteFeedbackActivity.
 */
package com.application.zomato.bake.prototype.activities;

import android.view.View;

class WriteFeedbackActivity$RatingValueClickListener implements View.OnClickListener
{


	final WriteFeedbackActivity activity;

	WriteFeedbackActivity$RatingValueClickListener(final WriteFeedbackActivity activity)
	{
		this.activity = activity;


	}


	@Override
	public void onClick(View v)
	{
		activity.hideKeyboard();

	}
}
