/*
 * Declares the Retrofit calls for the user profile. getData, setData and getAvatarUrl POST JSON to
 * fixed paths relative to the client's base URL. uploadAvatar and downloadAvatar take an absolute
 * URL through @Url.
 */
package de.renvivex.quizplattform.logic.user.profile;

import de.renvivex.quizplattform.logic.user.auth.models.RenewUserTokenRequestModel;
import de.renvivex.quizplattform.logic.user.profile.models.AvatarImageRequestBody;
import de.renvivex.quizplattform.logic.user.profile.models.GetDataRequestModel;
import de.renvivex.quizplattform.logic.user.profile.models.GetDataResponseModel;
import de.renvivex.quizplattform.logic.user.profile.models.SetDataRequestModel;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

public interface ProfileApi {

    @POST("/api/user/getdata")
    Call<GetDataResponseModel> getData(@Body GetDataRequestModel getDataRequestModel);

    @POST("/api/user/setdata")
    Call<ResponseBody> setData(@Body SetDataRequestModel setDataRequestModel);

    @POST("/api/user/getimageurl")
    Call<String> getAvatarUrl(@Body() RenewUserTokenRequestModel body);

    /**
     * A PUT with the x-ms-blob-type: BlockBlob header. AvatarImageRequestBody streams the body
     * from a file.
     */
    @Headers("x-ms-blob-type: BlockBlob")
    @PUT
    Call<ResponseBody> uploadAvatar(@Url String url, @Body AvatarImageRequestBody body);

    /**
     * Returns the raw bytes. AvatarManager.fetchOnlineAvatar writes them into the avatar file.
     */
    @GET
    Call<ResponseBody> downloadAvatar(@Url String url);
}
