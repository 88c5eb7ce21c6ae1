/*
 * Request body that sends the current user token, under "userToken", to get a renewed one.
 */
package de.renvivex.quizplattform.logic.user.auth.models;

import com.google.gson.annotations.SerializedName;

public class RenewUserTokenRequestModel {

  @SerializedName("userToken")
  private final String mUserToken;

  public RenewUserTokenRequestModel(String userToken) {
    mUserToken = userToken;
  }
}
