package com.zomato.android.book.asyncs;

/**
 * Changes a booking made with AddBooking, named by its bookingId. Every detail is sent again, so
 * set all of them, not only the changed ones.
 */
public class ModifyBooking extends BaseTask {

	String bookingId;
	String resId;
	String partySize;
	String time;
	String email;
	String phone;
	String isoCode = "";
	String date;
	String notes;
	int isFirstTime;
	int isBirthday;
	int isAnniversary;
	String firstName, lastName;

	public void submit() {
		new ModifyBookingDetailsAsync(this).execute();
	}

	/**
	 * 
	 * @param bookingId
	 *            the id given in the AddBookingResponse
	 */
	public void setBookingId(String bookingId) {
		this.bookingId = bookingId;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}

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

	public void setDate(String date) {
		this.date = date;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setIsoCode(String isoCode) {
		this.isoCode = isoCode;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public void setFirstTime(int isFirstTime) {
		this.isFirstTime = isFirstTime;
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
}
