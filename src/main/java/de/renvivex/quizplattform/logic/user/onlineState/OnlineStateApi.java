/*
 * Reports app entry and exit to the server. Entry takes a header map so that extra headers can go
 * along with the token, and exit sends only the token.
 */
package de.renvivex.quizplattform.logic.user.onlineState;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;

public interface OnlineStateApi {

  @GET("/api/info/enter")
  Call<ResponseBody> enterApp(@HeaderMap Map<String, String> headers);

  @GET("/api/info/leave")
  Call<ResponseBody> leaveApp(@Header("usertoken") String userToken);
}
