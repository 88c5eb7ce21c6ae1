/*
 * Request body for account deletion, in which Gson writes the token and password under the
 * annotated JSON keys.
 */
package de.renvivex.quizplattform.logic.user.auth.models;

import com.google.gson.annotations.SerializedName;

public class DeleteAccountRequestModel {

  @SerializedName("userToken")
  private final String mUserToken;

  @SerializedName("password")
  private final String mPassword;

  public DeleteAccountRequestModel(String userToken, String password) {
    mUserToken = userToken;
    mPassword = password;
  }
}
