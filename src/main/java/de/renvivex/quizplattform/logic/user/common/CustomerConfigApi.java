/*
 * Retrofit endpoint for the customer config, where @Url makes each call request the full URL
 * passed in rather than a fixed path.
 */
package de.renvivex.quizplattform.logic.user.common;

import de.renvivex.quizplattform.logic.user.common.models.CustomerConfigResponseModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface CustomerConfigApi {

  @GET
  Call<CustomerConfigResponseModel> fetch(@Url String url);
}
