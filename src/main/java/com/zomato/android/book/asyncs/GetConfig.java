package com.zomato.android.book.asyncs;

/**
 * Fetches the booking settings of a restaurant (opening times, slot length, party sizes).
 */
public class GetConfig extends BaseTask {

	String resId;

	public void start() {
		new GetConfigAsyncTask(this).execute();
	}

	/**
	 * 
	 * @param resId
	 *            the restaurant id
	 */
	public void setResId(String resId) {
		this.resId = resId;
	}
}
