/*
 * A long press on the feedback title asks the owning activity to open the map if ready; returning
 * false leaves the event unconsumed.
 */
package com.application.zomato.bake.prototype.activities;

import android.view.View;

class WriteFeedbackActivity$FeedbackTitleLongClickListener implements View.OnLongClickListener
{
	final WriteFeedbackActivity activity;

	WriteFeedbackActivity$FeedbackTitleLongClickListener(final WriteFeedbackActivity activity)
	{
		this.activity = activity;


	}

	@Override
	public boolean onLongClick(View v)
	{

		activity.openMapIfReady();
		return false;
	}

}
