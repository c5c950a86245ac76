/*
 * Stand-in for Google Play services Plus (PlusShare): the Plus API is gone. The share is a plain
 * ACTION_SEND intent: the text in EXTRA_TEXT, the content url, deep-link id and recipients in
 * the extras named below.
 */
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.plus.model.people.Person;

import java.util.ArrayList;
import java.util.List;

public final class PlusShare {

	public static final String EXTRA_CONTENT_URL = "com.google.android.gms.plus.stand_in.CONTENT_URL";
	public static final String EXTRA_CONTENT_DEEP_LINK_ID = "com.google.android.gms.plus.stand_in.CONTENT_DEEP_LINK_ID";
	public static final String EXTRA_RECIPIENT_IDS = "com.google.android.gms.plus.stand_in.RECIPIENT_IDS";
	public static final String EXTRA_RECIPIENT_NAMES = "com.google.android.gms.plus.stand_in.RECIPIENT_NAMES";

	private PlusShare() {
	}

	public static Person createPerson(String id, String displayName) {
		return new Person(id, displayName, null, Person.Gender.OTHER, null, null);
	}

	public static class Builder {
		private final Activity activity;
		private final PlusClient plusClient;
		private Uri contentUrl;
		private String deepLinkId;
		private List<Person> recipients;
		private CharSequence text;

		public Builder(Activity activity, PlusClient plusClient) {
			this.activity = activity;
			this.plusClient = plusClient;
		}

		public Builder setContentUrl(Uri contentUrl) {
			this.contentUrl = contentUrl;
			return this;
		}

		public Builder setContentDeepLinkId(String deepLinkId, String title, String description, Uri thumbnailUri) {
			// Only the id is kept: title, description and thumbnailUri are dropped, whereas the
			// library puts them in the share intent.
			this.deepLinkId = deepLinkId;
			return this;
		}

		public Builder setRecipients(List<Person> recipients) {
			this.recipients = recipients;
			return this;
		}

		public Builder setText(CharSequence text) {
			this.text = text;
			return this;
		}

		public Intent getIntent() {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			if (text != null) {
				intent.putExtra(Intent.EXTRA_TEXT, text);
			}
			if (contentUrl != null) {
				intent.putExtra(EXTRA_CONTENT_URL, contentUrl.toString());
			}
			if (deepLinkId != null) {
				intent.putExtra(EXTRA_CONTENT_DEEP_LINK_ID, deepLinkId);
			}
			if (recipients != null) {
				ArrayList<String> ids = new ArrayList<String>();
				ArrayList<String> names = new ArrayList<String>();
				for (Person person : recipients) {
					ids.add(person.getId());
					names.add(person.getDisplayName());
				}
				intent.putStringArrayListExtra(EXTRA_RECIPIENT_IDS, ids);
				intent.putStringArrayListExtra(EXTRA_RECIPIENT_NAMES, names);
			}
			return intent;
		}
	}
}
