/*
 * Lets the overview presenter see each info response as it passes through this interceptor. It
 * then hands the same object back, so any later processing gets exactly what arrived here.
 */
package de.renvivex.quizplattform.presenter;

import de.renvivex.quizplattform.GameShowRepositoryClient;
import de.renvivex.quizplattform.network.models.QuizplattformInfoResponseModel;

/**
 * Hands intercepted info responses to the overview presenter and passes them on unchanged.
 */
public final class OverviewInterceptor implements GameShowRepositoryClient.QuizplattformInfoInterceptor {
    public final OverviewPresenter overviewPresenter;

    public OverviewInterceptor(OverviewPresenter overviewPresenter) {
        this.overviewPresenter = overviewPresenter;
    }

    @Override
    public final QuizplattformInfoResponseModel intercept(QuizplattformInfoResponseModel quizplattformInfoResponseModel) {
        overviewPresenter.interceptInfoResponse(quizplattformInfoResponseModel);
        // Returns the same reference it received. Any change the presenter made to the model is
        // therefore visible to later consumers.
        return quizplattformInfoResponseModel;
    }
}
