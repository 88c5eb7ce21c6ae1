/*
 * Login result read by Gson. It holds the user id, a user token, a key generation number taken
 * from the "keygen" key, and nested profile data under "data".
 */
package de.renvivex.quizplattform.logic.user.auth.models;

import com.google.gson.annotations.SerializedName;

import de.renvivex.quizplattform.logic.user.profile.models.UserDataModel;

public class LoginResponseModel {

  @SerializedName("userId")
  private int mUserId;

  @SerializedName("userToken")
  private String mUserToken;

  @SerializedName("keygen")
  private int mKeyGeneration;

  @SerializedName("data")
  private UserDataModel mUserData;

  /**
   * There are no setters, so values come only from parsing, and a key missing from the JSON leaves
   * its field at 0 or null.
   */
  public int getUserId() {
    return mUserId;
  }

  public String getUserToken() {
    return mUserToken;
  }

  public int getKeyGeneration() {
    return mKeyGeneration;
  }

  public UserDataModel getUserData() {
    return mUserData;
  }
}
