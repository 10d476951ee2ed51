/*
 * Hides the soft keyboard when the rating title is tapped, by calling back into the owning
 * WriteFeedbackActivity.
 */
package com.application.zomato.bake.prototype.activities;

import android.view.View;

class WriteFeedbackActivity$RatingTitleClickListener implements View.OnClickListener
{


	final WriteFeedbackActivity activity;

	WriteFeedbackActivity$RatingTitleClickListener(final WriteFeedbackActivity activity)
	{
		this.activity = activity;


	}


	@Override
	public void onClick(View v)
	{
		activity.hideKeyboard();

	}
}
