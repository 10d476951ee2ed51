package com.zomato.android.book.asyncs;

import com.zomato.android.book.init.BookKitHandler;

/**
 * Performs a call to the REST API end point to check if a booking is
 * available. The required parameters should be set to this class before
 * invoking the call to avoid inconsistent state
 */
public class CheckAvailability extends BaseTask {

	/**
	 * Token and client id are read from BookKitHandler when this object is built. A later change
	 * there is not seen by this instance.
	 */
	String accessToken = BookKitHandler.getInstance().getAccessToken();
	String sessionId;
	String clientId = BookKitHandler.getInstance().getClientId();
	String date;
	String partySize;
	/**
	 * Used in HH:mm:ss form when setTime is never called.
	 */
	String time = "20:00:00";
	String resId;

	CheckAvailabilityAsyncTask task;

	/**
	 * using to perform the call
	 */
	public void start() {
		// Each start replaces task, so cancelCheck only reaches the latest call.
		task = new CheckAvailabilityAsyncTask(this);
		task.execute();
	}

	/**
	 * the call can be cancelled using this method
	 */
	public void cancelCheck() {
		if (task != null) {
			// A cancelled AsyncTask skips onPostExecute, so neither callback fires.
			task.cancel(true);
		}
	}

	/**
	 * 
	 * @param resId
	 *            the restaurant id
	 */
	public void setResId(String resId) {
		this.resId = resId;
	}

	/**
	 * 
	 * @param partySize
	 *            total number of people to be seated
	 */
	public void setPartySize(String partySize) {
		this.partySize = partySize;
	}

	/**
	 * 
	 * @param time
	 *            time of the day, must be in HH:mm:ss
	 */
	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * 
	 * @param date
	 *            the reserved date
	 */
	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * 
	 * @param sessionId
	 *            the session id
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

}
