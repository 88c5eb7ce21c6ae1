/*
 * Immutable request body that Gson serializes to JSON with the keys pushToken and userToken; the
 * constructor takes the user token first.
 */
package de.renvivex.quizplattform.logic.user.push.models;

import com.google.gson.annotations.SerializedName;

public class PushTokenRequestModel {

    @SerializedName("pushToken")
    private final String mPushToken;

    @SerializedName("userToken")
    private final String mUserToken;

    public PushTokenRequestModel(String userToken, String pushToken) {
        mUserToken = userToken;
        mPushToken = pushToken;
    }

}
