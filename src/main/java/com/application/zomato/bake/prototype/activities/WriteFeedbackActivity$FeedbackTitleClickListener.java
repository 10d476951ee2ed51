/*
 * Hides the soft keyboard when the feedback title is tapped, by calling back into the owning
 * WriteFeedbackActivity.
 */
package com.application.zomato.bake.prototype.activities;

import android.view.View;

class WriteFeedbackActivity$FeedbackTitleClickListener implements View.OnClickListener
{


	final WriteFeedbackActivity activity;

	WriteFeedbackActivity$FeedbackTitleClickListener(final WriteFeedbackActivity activity)
	{
		this.activity = activity;


	}


	@Override
	public void onClick(View v)
	{
		activity.hideKeyboard();

	}
}
