/*
 * Fetches, in the background, the people who liked a given entity from the API's commentlikes
 * endpoint, then fills the owning screen's likes list on the UI thread. doInBackground posts the
 * entity id and type and returns a two-slot array: a status value and a list of people.
 * onPostExecute reads that array to show either the list or the empty view. It also creates the
 * screen's shared user adapter on first use.
 */
package com.library.zomato.ordering.gallery;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.PostWrapper;
import com.library.zomato.ordering.common.OrderSDK;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class ZPhotoCommentsLikes$LikesOnComment extends
		AsyncTask<Object, Void, Object[]> {
	private int commentId;
	private int type;
	private String entityType;
	final ZPhotoCommentsLikes activity;

	ZPhotoCommentsLikes$LikesOnComment(ZPhotoCommentsLikes activity) {
		this.activity = activity;
	}

	@Override
	protected Object[] doInBackground(Object... args) {
		// Default result, kept if the request throws: status 0 with an empty list, which
		// onPostExecute treats as no likes and answers with the empty view.
		Object[] res = { 0, new ArrayList() };
		// Arguments are positional: an Integer id, an Integer type and a String entity type. Other
		// types fail these casts before any request is sent.
		commentId = ((Integer) args[0]).intValue();
		type = ((Integer) args[1]).intValue();
		this.entityType = ((String) args[2]);
		List<NameValuePair> nameValuePairs = new ArrayList(2);
		nameValuePairs.add(new BasicNameValuePair("entity_id", Integer
				.toString(this.commentId)));
		nameValuePairs.add(new BasicNameValuePair("entity_type", this.entityType));

		try {
			// The stored app_id, or an empty string when none is saved, is sent as the uuid query
			// parameter.
			res = PostWrapper.postRequest(OrderSDK.getInstance()
					.getApi_server()
					+ "commentlikes.xml" + "?uuid="
					+ activity.prefs.getString("app_id", ""), nameValuePairs,
					PostWrapper.COMMENT_LIKES, activity.getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	@Override
	protected void onPostExecute(Object[] result) {
		ListView list = (ListView) activity.findViewById(R.id.gallery_likes_list);

		// A "failed" status hides the list and the spinner and shows the empty view.
		if (((result[0] instanceof String))
				&& ((String) result[0]).equals("failed")) {
			list.setVisibility(View.GONE);
			activity.findViewById(R.id.likes_full_progress_container).setVisibility(View.GONE);
			activity.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);

		} else if (((result[0] instanceof Integer))
				&& (((Integer) result[0]).intValue() == 0)) {
			list.setVisibility(View.GONE);
			activity.findViewById(R.id.likes_full_progress_container).setVisibility(View.GONE);
			activity.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
		} else {
			if ((result[1] instanceof ArrayList)) {

				ArrayList people = (ArrayList) result[1];

				// The adapter is kept on the activity and is built and attached only once. Later
				// runs reuse it and replace its items.
				if (activity.mUserAdapter == null) {
					activity.mUserAdapter = new ZPhotoCommentsLikes$UserResultsAdapter(
							activity,
							activity,
							R.layout.ordering_user_snippet, people);
					list.setAdapter(activity.mUserAdapter);
				}

				if ((people != null) && (!people.isEmpty())) {
					activity.mUserAdapter.setItems(people);
					activity.mUserAdapter.notifyDataSetChanged();
					activity.findViewById(R.id.likes_full_progress_container)
							.setVisibility(View.GONE);
					list.setVisibility(View.VISIBLE);
				} else {
					list.setVisibility(View.GONE);
					activity.findViewById(R.id.likes_full_progress_container)
							.setVisibility(View.GONE);
					activity.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
