/*
 * Top-level body for ProfileApi.setData, serialized as {"userToken": ..., "userData": ...}.
 */
package de.renvivex.quizplattform.logic.user.profile.models;

import com.google.gson.annotations.SerializedName;

public class SetDataRequestModel {

    @SerializedName("userToken")
    private final String mUserToken;

    /**
     * Typed as Object so that ProfileManager can pass either a UserDataModel or a generic
     * structure parsed from JSON.
     */
    @SerializedName("userData")
    private final Object mUserData;

    public SetDataRequestModel(String userToken, Object userData) {
        mUserToken = userToken;
        mUserData = userData;
    }
}
