package com.zomato.android.book.asyncs;

import com.zomato.android.book.init.BookKitHandler;

/**
 * What every booking kit call sends and where it reports.
 */
public abstract class BaseTask {

	String accessToken = BookKitHandler.getInstance().getAccessToken();
	String clientId = BookKitHandler.getInstance().getClientId();
	String userId = BookKitHandler.getInstance().getUserId();
	BookingCallback callback;

	/**
	 * 
	 * @param callback
	 *            told of the outcome on the main thread; set before the call is made
	 */
	public void setCallback(BookingCallback callback) {
		this.callback = callback;
	}
}
