/*
 * Turns authentication actions into API requests. Each public method builds its request model,
 * gets a Call from AuthApi and passes it to callAndReturn, inherited from BaseUserApiManager,
 * returning that UserApiResult. Login and guest registration also attach device and app details
 * from SystemInfo, the language of the default locale and the current network type, read through
 * the inherited context. Token renewal and account deletion send only what the caller passes.
 */
package de.renvivex.quizplattform.logic.user.auth;

import android.content.Context;

import com.google.gson.Gson;

import de.renvivex.quizplattform.logic.ConnectivityStatusProvider;
import de.renvivex.quizplattform.logic.user.auth.models.DeleteAccountRequestModel;
import de.renvivex.quizplattform.logic.user.auth.models.LoginRequestModel;
import de.renvivex.quizplattform.logic.user.auth.models.LoginResponseModel;
import de.renvivex.quizplattform.logic.user.auth.models.RegisterAsGuestRequestModel;
import de.renvivex.quizplattform.logic.user.auth.models.RegisterAsGuestResponseModel;
import de.renvivex.quizplattform.logic.user.auth.models.RenewUserTokenRequestModel;
import de.renvivex.quizplattform.logic.user.auth.models.RenewUserTokenResponseModel;
import de.renvivex.quizplattform.logic.user.auth.models.TrackingDataRequestModel;
import de.renvivex.quizplattform.logic.user.common.BaseUserApiManager;
import de.renvivex.quizplattform.logic.user.common.models.UserApiResult;
import de.renvivex.quizplattform.utils.SystemInfo;

import okhttp3.ResponseBody;

import java.util.Locale;

import retrofit2.Call;

public class AuthManager extends BaseUserApiManager {

    /**
     * In UserApiFacade this comes from a Retrofit instance that has the Gson converter, so the
     * request models here are serialized as JSON by that Gson.
     */
    private final AuthApi mAuthApi;

    public AuthManager(Context context,
                       AuthApi authApi,
                       Gson gson) {
        super(context, gson);
        mAuthApi = authApi;
    }

    public UserApiResult<LoginResponseModel> login(String username, String password) {
        SystemInfo systemInfo = new SystemInfo();

        LoginRequestModel loginRequestModel = new LoginRequestModel();
        loginRequestModel.setUsername(username);
        loginRequestModel.setPassword(password);
        loginRequestModel.setOsVersion(systemInfo.getOsVersion());
        loginRequestModel.setDeviceType(systemInfo.getDeviceName());
        // Only the language part of the default locale is sent, for example "de" for a German
        // locale, without the country.
        loginRequestModel.setLang(Locale.getDefault().getLanguage());
        loginRequestModel.setAppVersion(systemInfo.getApplicationVersionFull());
        // mContext is inherited and holds the context passed to the BaseUserApiManager
        // constructor.
        loginRequestModel.setBandwidth(ConnectivityStatusProvider.getCurrentNetworkType(mContext).getValue());

        Call<LoginResponseModel> call = mAuthApi.login(loginRequestModel);
        return callAndReturn(call);
    }

    /**
     * prefix, animal and password are passed through unchanged. The tracking
     * fields are gathered the same way as in login.
     */
    public UserApiResult<RegisterAsGuestResponseModel> registerAsGuest(String prefix,
                                                                       String animal,
                                                                       String password) {
        SystemInfo systemInfo = new SystemInfo();

        // These are the same five tracking values as in login, but they are grouped in a nested
        // model instead of being set directly on the request.
        TrackingDataRequestModel trackingDataRequestModel = new TrackingDataRequestModel(
                systemInfo.getOsVersion(),
                systemInfo.getDeviceName(),
                Locale.getDefault().getLanguage(),
                systemInfo.getApplicationVersionFull(),
                ConnectivityStatusProvider.getCurrentNetworkType(mContext).getValue()
        );

        RegisterAsGuestRequestModel registerAsGuestRequestModel = new RegisterAsGuestRequestModel(
                prefix,
                animal,
                password,
                trackingDataRequestModel
        );

        Call<RegisterAsGuestResponseModel> registerAsGuestResponseModelCall = mAuthApi.registerAsGuest(registerAsGuestRequestModel);
        return callAndReturn(registerAsGuestResponseModelCall);
    }

    public UserApiResult<RenewUserTokenResponseModel> renewUserToken(String userToken) {
        RenewUserTokenRequestModel renewUserTokenRequestModel = new RenewUserTokenRequestModel(userToken);
        Call<RenewUserTokenResponseModel> renewUserTokenResponseModelCall = mAuthApi.renewUserToken(renewUserTokenRequestModel);
        // UserTokenRenewalHandler calls this method and treats a non-null error model on the
        // result as failure and a non-null response model as success.
        return callAndReturn(renewUserTokenResponseModelCall);
    }

    /**
     * Both the token and the password go into the request.
     */
    public UserApiResult<ResponseBody> deleteAccount(String userToken, String password){
        DeleteAccountRequestModel deleteAccountRequestModel = new DeleteAccountRequestModel(userToken, password);
        return callAndReturn(mAuthApi.deleteAccount(deleteAccountRequestModel));
    }
}
