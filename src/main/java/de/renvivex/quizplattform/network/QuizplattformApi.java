package de.renvivex.quizplattform.network;

import de.renvivex.quizplattform.network.models.ClientInfo;
import de.renvivex.quizplattform.network.models.QuizplattformInfoResponseModel;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

/**
 * Interface for accessing the quizplattform rest API.
 */
public interface QuizplattformApi {

    /**
     * Obtains information about the quizplattform.
     *
     * @param clientInfo Client info sent as header
     */
    @GET("/api/kiqa/info")
    Single<QuizplattformInfoResponseModel> getInfo(@Header("X-Clientinfo") ClientInfo clientInfo);

    /**
     * Obtains information about the quizplattform from the given URL.
     *
     * @param clientInfo Client info sent as header
     * @param customURL  Complete URL of the API
     */
    @GET
    Single<QuizplattformInfoResponseModel> getInfo(@Header("X-Clientinfo") ClientInfo clientInfo, @Url String customURL);
}
