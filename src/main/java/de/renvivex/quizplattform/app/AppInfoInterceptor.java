/*
 * Passes each info response seen by the repository client to the application, which stores its
 * content URLs, versions and active program, then hands the same model back unchanged.
 */
package de.renvivex.quizplattform.app;

import de.renvivex.quizplattform.GameShowRepositoryClient;
import de.renvivex.quizplattform.network.models.QuizplattformInfoResponseModel;

public final class AppInfoInterceptor implements GameShowRepositoryClient.QuizplattformInfoInterceptor {

    public final QuizplattformApplication application;

    public AppInfoInterceptor(QuizplattformApplication application) {

        this.application = application;
    }

    @Override
    public final QuizplattformInfoResponseModel intercept(QuizplattformInfoResponseModel model) {
        application.applyInfoResponse(model);
        return model;
    }

}
