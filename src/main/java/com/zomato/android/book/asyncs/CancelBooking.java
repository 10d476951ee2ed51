package com.zomato.android.book.asyncs;

/**
 * Cancels a booking made with AddBooking, named by its bookingId.
 */
public class CancelBooking extends BaseTask {

	String bookingId;

	public void submit() {
		new CancelBookingAsync(this).execute();
	}

	/**
	 * 
	 * @param bookingId
	 *            the id given in the AddBookingResponse
	 */
	public void setBookingId(String bookingId) {
		this.bookingId = bookingId;
	}
}
