package com.zomato.android.book.asyncs;

/**
 * 
 * 
 * This class is resposible for adding a booking to the booking server. It makes
 * use of the ZmezzoAPI to add the booking. Bookings can be cancelled or
 * modified using their bookingId
 * 
 */
public class AddBooking extends BaseTask {

	String resId;
	String partySize;
	String time;
	String email;
	String phone;
	String isoCode = "";
	String date;
	String notes;
	/**
	 * The three int flags are posted as decimal text, e.g. 1 is sent as "1".
	 */
	int isFirstTime;
	String sessionId;
	String reqParams;
	int isBirthday;
	int isAnniversary;
	String firstName, lastName;

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Each call builds and runs a new task, so calling twice posts the booking twice. Set every
	 * field first, and call from the main thread as AsyncTask requires.
	 */
	public void submit() {
		new AddBookingAsyncTask(this).execute();
	}

	public void setFirstTime(int isFirstTime) {
		this.isFirstTime = isFirstTime;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setReqParams(String reqParams) {
		this.reqParams = reqParams;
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
	 *            total number of people to be seated.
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
	 *            date of the booking
	 */
	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * custom message to be sent to the restaurant.
	 * 
	 * @param notes
	 *            message to the restaurant
	 */
	public void setNotes(String notes) {
		this.notes = notes;
	}

	public void setBirthday(int isBirthday) {
		this.isBirthday = isBirthday;
	}

	public void setAnniversary(int isAnniversary) {
		this.isAnniversary = isAnniversary;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	/**
	 * 
	 * @param isoCode
	 *            country code for the phone number
	 */
	public void setIsoCode(String isoCode) {
		this.isoCode = isoCode;
	}

	/**
	 * 
	 * @param phone
	 *            the phone number
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}

}
