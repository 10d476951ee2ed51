/*
 * A long press on the rating value label sets the activity's ratingIsThreeHalf flag when the label
 * text equals "3.5".
 */
package com.application.zomato.bake.prototype.activities;

import android.view.View;
import android.widget.TextView;

import com.restwla.z3bacdf68.R;

class WriteFeedbackActivity$RatingValueLongClickListener implements View.OnLongClickListener
{

	final WriteFeedbackActivity activity;

	WriteFeedbackActivity$RatingValueLongClickListener(final WriteFeedbackActivity activity)
	{
		this.activity = activity;


	}

	@Override
	public boolean onLongClick(View v)
	{

		// Only sets the flag, never clears it; openMapIfReady resets it after each check.
		if (((TextView) activity.findViewById(R.id.rating_value)).getText().equals("3.5"))
			activity.ratingIsThreeHalf = true;
		return false;
	}


}
