package de.renvivex.quizplattform.logic.user.common;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import de.renvivex.quizplattform.R;
import de.renvivex.quizplattform.logic.ConnectivityStatusProvider;
import de.renvivex.quizplattform.logic.user.common.models.ErrorResponseModel;
import de.renvivex.quizplattform.logic.user.common.models.UserApiResult;
import de.renvivex.webcontainer.bridge.WebContainerBridge.NetworkType;

import timber.log.Timber;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Base class for interactions with the user api.
 */
public class BaseUserApiManager {

  protected final Context mContext;
  protected final Gson mGson;

  public BaseUserApiManager(Context context, Gson gson) {
    mContext = context;
    mGson = gson;
  }

  /**
   * Runs the call synchronously on the calling thread and never throws; every failure becomes an
   * error model.
   */
  protected <T> UserApiResult<T> callAndReturn(Call<T> call) {
    try {
      final Response<T> response = call.execute();
      if (response.isSuccessful()) {
        // A successful call can still have a null body.
        return new UserApiResult<T>(response.body(), null);
      }

      ErrorResponseModel errorResponseModel = null;
      try {
        errorResponseModel = mGson.fromJson(response.errorBody().charStream(), ErrorResponseModel.class);
      } catch (JsonParseException e) {
        // A body that is no JSON, such as a gateway's HTML page, leaves the status code to decide.
        Timber.e(e);
      }

      // A body with neither an error message nor a non-empty errors map is ignored, so the status
      // code picks the message.
      if (errorResponseModel != null && (errorResponseModel.getError() != null
          || (errorResponseModel.getErrors() != null && errorResponseModel.getErrors().size() > 0))) {
        return new UserApiResult<T>(null, errorResponseModel);
      }

      if (response.code() == HttpURLConnection.HTTP_UNAVAILABLE) {
        // special case, show maintenance message
        return new UserApiResult<T>(null, new ErrorResponseModel("Maintenance", mContext.getString(R.string.auth_error_maintenance)));
      } else {
        // For example, a 500 with no usable body gives the general error text followed by " (code
        // 500)".
        return new UserApiResult<T>(null, new ErrorResponseModel("", mContext.getString(R.string.general_error) + " (code " + response.code() + ")"));
      }
    } catch (Exception e) {
      Timber.e(e);
    }

    // Reached only when the call or reading the error body threw. Offline devices get the
    // connectivity message instead.
    String errorMessage;
    if (ConnectivityStatusProvider.getCurrentNetworkType(mContext) == NetworkType.TYPE_OFFLINE) {
      errorMessage = mContext.getString(R.string.connectivity_error);
    } else {
      errorMessage = mContext.getString(R.string.general_error);
    }
    return new UserApiResult<>(null, new ErrorResponseModel("", errorMessage));
  }
}
