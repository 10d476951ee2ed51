/*
 * Turns the rating bar's step count into a displayed score and hides the keyboard on every change.
 * Zero steps shows a dash. Any other count becomes a half-point score shown with at least one
 * decimal in the default locale's format.
 */
package com.application.zomato.bake.prototype.activities;

import android.widget.RatingBar;
import android.widget.TextView;

import com.restwla.z3bacdf68.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;

class WriteFeedbackActivity$RatingChangeListener  implements RatingBar.OnRatingBarChangeListener
{
	final WriteFeedbackActivity activity;

	WriteFeedbackActivity$RatingChangeListener(final WriteFeedbackActivity activity)
	{
		this.activity = activity;


	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float steps, boolean fromUser)
	{
		float rating;
		if (steps == 0)
		{
			((TextView) activity.findViewById(R.id.rating_value)).setText("-");
			// Both branches reset secondary progress to 0, so no second shade stays drawn behind
			// the chosen stars.
			ratingBar.setSecondaryProgress(0);
		}
		else
		{
			// Each bar step adds half a point starting from 1: 1 step gives 1.0, 2 give 1.5, 9
			// give 5.0. Zero shows "-" instead.
			rating = (1.0F + (steps - 1.0F) / 2.0F);
			// getInstance uses the default locale, so the separator can be a comma and 2.5 may
			// show as "2,5".
			NumberFormat numberFormat = NumberFormat.getInstance();
			// The cast is guarded because getInstance need not return a DecimalFormat. Without
			// these two settings, 5.0 would print as "5".
			if (numberFormat instanceof DecimalFormat)
			{
				((DecimalFormat) numberFormat).setDecimalSeparatorAlwaysShown(true);
				((DecimalFormat) numberFormat).setMinimumFractionDigits(1);
			}
			((TextView) activity.findViewById(R.id.rating_value)).setText(numberFormat.format(rating));
			ratingBar.setSecondaryProgress(0);
		}

		// Every rating change hides the soft keyboard.
		activity.hideKeyboard();


	}
}
