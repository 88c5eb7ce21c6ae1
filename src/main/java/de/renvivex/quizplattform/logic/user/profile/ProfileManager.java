/*
 * Builds profile request models and runs the ProfileApi calls through the inherited callAndReturn,
 * which wraps each response in a UserApiResult. It also creates an AvatarManager on the same
 * ProfileApi and exposes it to callers. setData accepts either separate field values or a raw JSON
 * string.
 */
package de.renvivex.quizplattform.logic.user.profile;

import android.content.Context;

import com.google.gson.Gson;

import de.renvivex.quizplattform.logic.user.common.BaseUserApiManager;
import de.renvivex.quizplattform.logic.user.common.models.UserApiResult;
import de.renvivex.quizplattform.logic.user.profile.models.GetDataRequestModel;
import de.renvivex.quizplattform.logic.user.profile.models.GetDataResponseModel;
import de.renvivex.quizplattform.logic.user.profile.models.SetDataRequestModel;
import de.renvivex.quizplattform.logic.user.profile.models.UserDataModel;

import okhttp3.ResponseBody;

public class ProfileManager extends BaseUserApiManager {

    private final ProfileApi mProfileApi;

    private final AvatarManager mAvatarManager;

    public ProfileManager(Context context, ProfileApi profileApi, Gson gson) {
        super(context, gson);
        mProfileApi = profileApi;
        mAvatarManager = new AvatarManager(context, profileApi);
    }

    public AvatarManager getAvatarManager() {
        return mAvatarManager;
    }

    public UserApiResult<GetDataResponseModel> getData(String userToken) {
        GetDataRequestModel requestModel = new GetDataRequestModel(userToken);
        return callAndReturn(mProfileApi.getData(requestModel));
    }

    /**
     * Copies only the non-null arguments into the model. Gson leaves null fields out by default,
     * so only those fields are sent; for example, passing only gender "f" sends userData
     * {"gender":"f"}.
     */
    public UserApiResult<ResponseBody> setData(String userToken, String email, String password, String gender, String fedState, String age, String participation) {
        UserDataModel model = new UserDataModel();
        boolean needUpdate = false;
        if (email != null) {
            model.setEmail(email);
            needUpdate = true;
        }
        if (password != null) {
            model.setPassword(password);
            needUpdate = true;
        }
        if (gender != null) {
            model.setGender(gender);
            needUpdate = true;
        }
        if (fedState != null) {
            model.setFedState(fedState);
            needUpdate = true;
        }
        if (age != null) {
            model.setAge(age);
            needUpdate = true;
        }
        if (participation != null) {
            model.setParticipation(participation);
            needUpdate = true;
        }
        if (needUpdate) {
            SetDataRequestModel requestModel = new SetDataRequestModel(userToken, model);
            return callAndReturn(mProfileApi.setData(requestModel));
        }
        else {
            // When every argument is null, no request is made and an empty result is returned.
            return new UserApiResult<>(null, null);
        }
    }

    /**
     * The JSON is parsed into generic objects (maps, lists, primitives) and serialized again as
     * userData, so any fields in the string are sent without being checked. It relies on mGson
     * from the base class.
     */
    public UserApiResult<ResponseBody> setData(String userToken, String userDataJson) {
        Object obj = mGson.fromJson(userDataJson, Object.class);
        SetDataRequestModel requestModel = new SetDataRequestModel(userToken, obj);
        return callAndReturn(mProfileApi.setData(requestModel));
    }
}
