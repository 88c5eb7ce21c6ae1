/*
 * Declares the authentication endpoints as a Retrofit interface covering guest registration,
 * login, token renewal and account deletion. Each method POSTs its request model as the body and
 * returns an unexecuted Call typed to the expected response.
 */
package de.renvivex.quizplattform.logic.user.auth;

import de.renvivex.quizplattform.logic.user.auth.models.DeleteAccountRequestModel;
import de.renvivex.quizplattform.logic.user.auth.models.LoginRequestModel;
import de.renvivex.quizplattform.logic.user.auth.models.LoginResponseModel;
import de.renvivex.quizplattform.logic.user.auth.models.RegisterAsGuestRequestModel;
import de.renvivex.quizplattform.logic.user.auth.models.RegisterAsGuestResponseModel;
import de.renvivex.quizplattform.logic.user.auth.models.RenewUserTokenRequestModel;
import de.renvivex.quizplattform.logic.user.auth.models.RenewUserTokenResponseModel;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AuthApi {
    /**
     * The leading slash makes each path absolute, so Retrofit resolves it against the host of the
     * base URL and drops any path the base URL carries.
     */
    @POST("/api/user/kiqa/registerguest")
    Call<RegisterAsGuestResponseModel> registerAsGuest(@Body RegisterAsGuestRequestModel registerAsGuestRequestModel);
    @POST("/api/user/login")
    Call<LoginResponseModel> login(@Body LoginRequestModel loginRequestModel);
    @POST("/api/user/renewal")
    Call<RenewUserTokenResponseModel> renewUserToken(@Body RenewUserTokenRequestModel renewUserTokenRequestModel);
    /**
     * Typed as ResponseBody rather than a response model class, unlike the other endpoints.
     */
    @POST("/api/user/delete")
    Call<ResponseBody> deleteAccount(@Body DeleteAccountRequestModel deleteAccountRequestModel);
}
