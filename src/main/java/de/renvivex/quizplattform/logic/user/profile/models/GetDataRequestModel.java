/*
 * Body for ProfileApi.getData, serialized as {"userToken": ...}.
 */
package de.renvivex.quizplattform.logic.user.profile.models;

import com.google.gson.annotations.SerializedName;

public class GetDataRequestModel {

    @SerializedName("userToken")
    private final String mUserToken;

    public GetDataRequestModel(String userToken) {
        mUserToken = userToken;
    }
}
