/*
 * Tells the server when the user enters or leaves the app, sending the stored user token as a
 * header. The isUserOnline flag pairs the two calls, so entry is reported only while the flag is
 * false and exit only while it is true. Requests run asynchronously, and their results are ignored
 * except that failures are logged.
 */
package de.renvivex.quizplattform.logic.user.onlineState;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import de.renvivex.quizplattform.app.QuizplattformApplication;
import de.renvivex.quizplattform.logic.user.common.BaseUserApiManager;
import de.renvivex.quizplattform.storage.ProfilePreferences;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OnlineStateManager extends BaseUserApiManager {

  private final static String HEADER_USER_TOKEN = "usertoken";
  private final static String HEADER_SOURCE = "source";

  private final OnlineStateApi mOnlineStateApi;

  /**
   * Flipped right after enqueueing rather than on the response, so a failed request still changes
   * the state and a repeated call does not retry it.
   */
  private boolean isUserOnline = false;
  private final ProfilePreferences profilePreferences;

  public OnlineStateManager(Context context, OnlineStateApi onlineStateApi, Gson gson) {
    super(context, gson);
    mOnlineStateApi = onlineStateApi;
    profilePreferences = QuizplattformApplication.getApplication(context).getProfilePreferences();
  }

  public void enterApp(boolean fromPush) {
    if (!isUserOnline && !TextUtils.isEmpty(profilePreferences.userToken().get())) {
      Map<String, String> headers = new HashMap<>();
      headers.put(HEADER_USER_TOKEN, profilePreferences.userToken().get());

      if (fromPush) {
        // Added only when fromPush is set, so other entries carry only the token.
        headers.put(HEADER_SOURCE, "push");
      }

      mOnlineStateApi.enterApp(headers).enqueue(new Callback<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
          t.printStackTrace();
        }
      });

      isUserOnline = true;
    }
  }

  public void leaveApp() {
    leaveApp(profilePreferences.userToken().get());
  }

  /**
   * Uses the given token instead of the stored one, and an empty token skips the call and leaves
   * the flag set.
   */
  public void leaveApp(String userToken) {
    if (isUserOnline && !TextUtils.isEmpty(userToken)) {
      mOnlineStateApi.leaveApp(userToken).enqueue(new Callback<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
          t.printStackTrace();
        }
      });

      isUserOnline = false;
    }
  }
}
