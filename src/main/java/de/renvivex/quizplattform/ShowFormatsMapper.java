package de.renvivex.quizplattform;

import de.renvivex.quizplattform.network.models.QuizplattformInfoResponseModel;

import io.reactivex.functions.Function;

// maps the finished content updates back to the info model
public final class ShowFormatsMapper implements Function {
    public final QuizplattformInfoResponseModel model;

    public ShowFormatsMapper(QuizplattformInfoResponseModel model) {
        this.model = model;
    }

    /**
     * The argument is ignored, and the model given at construction is always returned.
     */
    @Override
    public final Object apply(Object obj) {
        return this.model;
    }
}
