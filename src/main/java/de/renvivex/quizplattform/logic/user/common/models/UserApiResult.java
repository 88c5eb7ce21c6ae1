package de.renvivex.quizplattform.logic.user.common.models;

/**
 * Class to wrap responses from the user api into either error or success class.
 *
 * @param <T> The type of the expected api response.
 */
public class UserApiResult<T> {

  private final T mResponseModel;
  private final ErrorResponseModel mErrorModel;

  /**
   * On success the error is null, but the response itself can be null too.
   */
  public UserApiResult(T response, ErrorResponseModel errorModel) {
    mResponseModel = response;
    mErrorModel = errorModel;
  }

  public ErrorResponseModel getErrorModel() {
    return mErrorModel;
  }

  public T getResponseModel() {
    return mResponseModel;
  }
}
