/*
 * Error payload of the user API, holding either one message with its field name or a map of
 * errors. Instances are parsed by Gson or built locally from a field and a message.
 */
package de.renvivex.quizplattform.logic.user.common.models;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class ErrorResponseModel {

  @SerializedName("error")
  private String mError = "";

  @SerializedName("field")
  private final String mField;

  @SerializedName("errors")
  private Map<String, String> mErrors;

  public ErrorResponseModel(String field, String error) {
    mField = field;
    mError = error;
  }

  public String getError() {
    return mError;
  }

  public Map<String, String> getErrors() {
    return mErrors;
  }

  public String getField() {
    return mField;
  }
}
