/*
 * Token renewal result read by Gson. It has the same id, token and "keygen" fields as the login
 * response but no profile data.
 */
package de.renvivex.quizplattform.logic.user.auth.models;

import com.google.gson.annotations.SerializedName;

public class RenewUserTokenResponseModel {

  @SerializedName("userId")
  private int mUserId;

  @SerializedName("userToken")
  private String mUserToken;

  @SerializedName("keygen")
  private int mKeyGeneration;

  public int getUserId() {
    return mUserId;
  }

  public String getUserToken() {
    return mUserToken;
  }

  public int getKeyGeneration() {
    return mKeyGeneration;
  }
}
