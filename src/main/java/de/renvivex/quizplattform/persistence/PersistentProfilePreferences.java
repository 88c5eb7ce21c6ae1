/*
 * Supplies the user's profile and login data as typed preference properties, each bound to one key
 * in a single private SharedPreferences file named "profile_preferences". The constructor builds
 * every property once with its key and default. The accessors hand out those same instances, and
 * clearAll wipes the whole file at once.
 */
package de.renvivex.quizplattform.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import de.renvivex.quizplattform.persistence.properties.IntegerPreferenceProperty;
import de.renvivex.quizplattform.persistence.properties.StringPreferenceProperty;
import de.renvivex.quizplattform.storage.PreferenceProperty;
import de.renvivex.quizplattform.storage.ProfilePreferences;

public class PersistentProfilePreferences implements ProfilePreferences {

	/**
	 * Shared by every property below and by clearAll, so all profile keys live in this one file.
	 */
	private final SharedPreferences mSharedPreferences;

	private final PreferenceProperty<String> mUserToken;
	private final PreferenceProperty<Integer> mUserTokenKeyGeneration;

	private final PreferenceProperty<Integer> mUserId;
	private final PreferenceProperty<String> mUserName;
	private final PreferenceProperty<String> mEmail;
	private final PreferenceProperty<String> mGender;
	private final PreferenceProperty<String> mAge;
	private final PreferenceProperty<String> mState;
	private final PreferenceProperty<String> mParticipation;

	private final PreferenceProperty<String> mImageUrl;

	/**
	 * Defaults differ by field: null means no token or image URL yet, 0 means no user id, "-"
	 * marks an unset demographic value and -1 an unset key generation.
	 */
	public PersistentProfilePreferences(Context context) {
		mSharedPreferences = context.getSharedPreferences("profile_preferences", Context.MODE_PRIVATE);

		mUserToken = new StringPreferenceProperty(mSharedPreferences, "userToken", null);
		mUserId = new IntegerPreferenceProperty(mSharedPreferences, "userId", 0);
		mUserName = new StringPreferenceProperty(mSharedPreferences, "userName", "");
		mEmail = new StringPreferenceProperty(mSharedPreferences, "email", "");
		mGender = new StringPreferenceProperty(mSharedPreferences, "gender", "-");
		mAge = new StringPreferenceProperty(mSharedPreferences, "age", "-");
		mState = new StringPreferenceProperty(mSharedPreferences, "state", "-");
		mUserTokenKeyGeneration = new IntegerPreferenceProperty(mSharedPreferences, "keyGeneration", -1);
		mParticipation = new StringPreferenceProperty(mSharedPreferences, "participation", "");

		mImageUrl = new StringPreferenceProperty(mSharedPreferences, "imageUrl", null);
	}

	@Override
	public PreferenceProperty<String> userToken() {
		return mUserToken;
	}

	@Override
	public PreferenceProperty<Integer> userId() {
		return mUserId;
	}

	@Override
	public PreferenceProperty<String> userName() {
		return mUserName;
	}

	@Override
	public PreferenceProperty<String> email() {
		return mEmail;
	}

	@Override
	public PreferenceProperty<String> gender() {
		return mGender;
	}

	@Override
	public PreferenceProperty<String> age() {
		return mAge;
	}

	@Override
	public PreferenceProperty<String> state() {
		return mState;
	}

	@Override
	public PreferenceProperty<Integer> userTokenKeyGeneration() {
		return mUserTokenKeyGeneration;
	}

	@Override
	public PreferenceProperty<String> participation() {
		return mParticipation;
	}

	@Override
	public PreferenceProperty<String> imageUrl() {
		return mImageUrl;
	}

	@Override
	public void clearAll() {
		// Removes every key in the file, covering all ten properties at once; apply() updates the
		// in-memory copy right away and writes to disk in the background.
		mSharedPreferences.edit().clear().apply();
	}
}
