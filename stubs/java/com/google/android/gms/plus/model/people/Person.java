/*
 * Stand-in for Google Play services Plus (Person): the Plus API is gone. A plain value: the signed-in
 * user made from the device's Google account, a contact of that account, or a share recipient.
 */
package com.google.android.gms.plus.model.people;

/**
 * A plain class with a public constructor here; in the library, Person and its Name and Image are
 * interfaces whose objects the library builds.
 */
public class Person {

	public static final class Gender {
		public static final int MALE = 0;
		public static final int FEMALE = 1;
		public static final int OTHER = 2;

		private Gender() {
		}
	}

	public static class Name {
		private final String givenName;
		private final String familyName;

		public Name(String givenName, String familyName) {
			this.givenName = givenName;
			this.familyName = familyName;
		}

		public String getGivenName() {
			return givenName;
		}

		public String getFamilyName() {
			return familyName;
		}
	}

	public static class Image {
		private final String url;

		public Image(String url) {
			this.url = url;
		}

		public String getUrl() {
			return url;
		}
	}

	private final String id;
	private final String displayName;
	private final Name name;
	private final int gender;
	private final String birthday;
	private final Image image;

	public Person(String id, String displayName, Name name, int gender, String birthday, Image image) {
		this.id = id;
		this.displayName = displayName;
		this.name = name;
		this.gender = gender;
		this.birthday = birthday;
		this.image = image;
	}

	public String getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public Name getName() {
		return name;
	}

	public int getGender() {
		return gender;
	}

	/** null when unknown. */
	public String getBirthday() {
		return birthday;
	}

	public Image getImage() {
		return image;
	}
}
