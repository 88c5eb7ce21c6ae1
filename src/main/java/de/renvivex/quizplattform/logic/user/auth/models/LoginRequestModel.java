/*
 * Mutable request body for a login call. It is filled through setters and written by Gson under
 * the annotated JSON keys, and every value, including bandwidth, is sent as a string.
 */
package de.renvivex.quizplattform.logic.user.auth.models;

import com.google.gson.annotations.SerializedName;

public class LoginRequestModel {

  /**
   * Each field starts null and stays null until its setter is called, and each getter returns
   * whatever was last set.
   */
  @SerializedName("username")
  private String mUsername;

  @SerializedName("password")
  private String mPassword;

  /**
   * Client version and device details are sent in the same body as the credentials.
   */
  @SerializedName("appVersion")
  private String mAppVersion;

  @SerializedName("osVersion")
  private String mOsVersion;

  @SerializedName("deviceType")
  private String mDeviceType;

  @SerializedName("lang")
  private String mLang;

  @SerializedName("bandwidth")
  private String mBandwidth;

  public String getUsername() {
    return mUsername;
  }

  public void setUsername(final String username) {
    mUsername = username;
  }

  public String getPassword() {
    return mPassword;
  }

  public void setPassword(final String password) {
    mPassword = password;
  }

  public String getAppVersion() {
    return mAppVersion;
  }

  public void setAppVersion(final String appVersion) {
    mAppVersion = appVersion;
  }

  public String getOsVersion() {
    return mOsVersion;
  }

  public void setOsVersion(final String osVersion) {
    mOsVersion = osVersion;
  }

  public String getDeviceType() {
    return mDeviceType;
  }

  public void setDeviceType(final String deviceType) {
    mDeviceType = deviceType;
  }

  public String getLang() {
    return mLang;
  }

  public void setLang(final String lang) {
    mLang = lang;
  }

  public String getBandwidth() {
    return mBandwidth;
  }

  public void setBandwidth(final String bandwidth) {
    mBandwidth = bandwidth;
  }
}
