/*
 * Stand-in for Google Play services Plus (PlusClient): the Plus sign-in API is gone. Signing in
 * takes the device's Google account (AccountManager, type "com.google"): connect() reports
 * onConnected on the main looper with a person made from that account, or onConnectionFailed
 * (no resolution) when the device has none. loadVisiblePeople reads the contacts of the device's
 * Google accounts.
 */
package com.google.android.gms.plus;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.model.people.Person;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class PlusClient implements GooglePlayServicesClient {

	static final String ACCOUNT_TYPE_GOOGLE = "com.google";
	private static final String TAG = "PlusClient";

	public interface OnAccessRevokedListener {
		void onAccessRevoked(ConnectionResult status);
	}

	public interface OnPeopleLoadedListener {
		/** people is empty when nothing could be read. */
		void onPeopleLoaded(List<Person> people);
	}

	public static class Builder {
		private final Context context;
		private final ConnectionCallbacks connectionCallbacks;
		private final OnConnectionFailedListener connectionFailedListener;

		public Builder(Context context, ConnectionCallbacks connectionCallbacks,
				OnConnectionFailedListener connectionFailedListener) {
			this.context = context;
			this.connectionCallbacks = connectionCallbacks;
			this.connectionFailedListener = connectionFailedListener;
		}

		/** The stand-in writes no app activities, so the types are not kept. */
		public Builder setVisibleActivities(String... activityTypes) {
			return this;
		}

		public PlusClient build() {
			return new PlusClient(context, connectionCallbacks, connectionFailedListener);
		}
	}

	private final Context context;
	private final ConnectionCallbacks connectionCallbacks;
	private final OnConnectionFailedListener connectionFailedListener;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private volatile boolean connected;
	private volatile String accountName;
	private volatile Person currentPerson;

	PlusClient(Context context, ConnectionCallbacks connectionCallbacks,
			OnConnectionFailedListener connectionFailedListener) {
		this.context = context;
		this.connectionCallbacks = connectionCallbacks;
		this.connectionFailedListener = connectionFailedListener;
	}

	@Override
	public void connect() {
		mainHandler.post(new Runnable() {
			public void run() {
				Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE_GOOGLE);
				if (accounts.length == 0) {
					connected = false;
					connectionFailedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
					return;
				}
				accountName = accounts[0].name;
				currentPerson = personFromAccount(accountName);
				connected = true;
				connectionCallbacks.onConnected(null);
			}
		});
	}

	@Override
	public void disconnect() {
		connected = false;
	}

	/** null until connected. */
	public Person getCurrentPerson() {
		// Where this stub gives null, the library throws IllegalStateException if it is called
		// before onConnected.
		return connected ? currentPerson : null;
	}

	/** null until connected. */
	public String getAccountName() {
		return connected ? accountName : null;
	}

	/**
	 * Reads the contacts of the device's Google accounts and reports them on the main looper, one
	 * person per contact.
	 */
	public void loadVisiblePeople(final OnPeopleLoadedListener listener) {
		mainHandler.post(new Runnable() {
			public void run() {
				listener.onPeopleLoaded(queryGoogleContacts());
			}
		});
	}

	private List<Person> queryGoogleContacts() {
		List<Person> people = new ArrayList<Person>();
		Set<Long> seen = new LinkedHashSet<Long>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
					new String[] { ContactsContract.RawContacts.CONTACT_ID,
							ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY },
					ContactsContract.RawContacts.ACCOUNT_TYPE + " = ? AND "
							+ ContactsContract.RawContacts.DELETED + " = ?",
					new String[] { ACCOUNT_TYPE_GOOGLE, "0" },
					ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY);
			while (cursor != null && cursor.moveToNext()) {
				long contactId = cursor.getLong(0);
				if (!seen.add(Long.valueOf(contactId))) {
					continue;
				}
				String displayName = cursor.getString(1) == null ? "" : cursor.getString(1);
				// no photo address, as a person without a photo has
				people.add(new Person(String.valueOf(contactId), displayName, splitName(displayName),
						Person.Gender.OTHER, null, null));
			}
		} catch (RuntimeException e) {
			// no contacts provider or no READ_CONTACTS permission: no people
			Log.e(TAG, "could not read the contacts", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return people;
	}

	/** The account name is the e-mail; the names come from the part before '@'. */
	static Person personFromAccount(String accountName) {
		int at = accountName.indexOf('@');
		String local = at < 0 ? accountName : accountName.substring(0, at);
		// The library takes the names from the profile. Here they are only guessed from the
		// account name: dots, underscores and hyphens become spaces, the first word is the given
		// name, and the capitalised rest is the family name.
		Person.Name name = splitName(local.replace('.', ' ').replace('_', ' ').replace('-', ' '));
		String displayName = (name.getGivenName() + " " + name.getFamilyName()).trim();
		return new Person(personId(accountName), displayName, name, Person.Gender.OTHER, null, null);
	}

	private static Person.Name splitName(String fullName) {
		String trimmed = fullName.trim();
		int space = trimmed.indexOf(' ');
		if (space < 0) {
			return new Person.Name(capitalize(trimmed), "");
		}
		return new Person.Name(capitalize(trimmed.substring(0, space)), capitalizeWords(trimmed.substring(space + 1).trim()));
	}

	private static String capitalizeWords(String words) {
		StringBuilder result = new StringBuilder();
		for (String word : words.split(" +")) {
			if (result.length() > 0) {
				result.append(' ');
			}
			result.append(capitalize(word));
		}
		return result.toString();
	}

	private static String capitalize(String word) {
		if (word.length() == 0) {
			return word;
		}
		return Character.toUpperCase(word.charAt(0)) + word.substring(1);
	}

	/** A stable numeric id for the account. */
	private static String personId(String accountName) {
		try {
			UUID uuid = UUID.nameUUIDFromBytes(accountName.toLowerCase().getBytes("UTF-8"));
			// The library's ids come from the profile. Here the id is the high 64 bits of a
			// name-based UUID of the lowercased account name, with the sign bit cleared, so an
			// account always gets the same non-negative decimal id.
			return String.valueOf(uuid.getMostSignificantBits() & Long.MAX_VALUE);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
