/*
 * Adds getDisplayValues to the two-way raw/display binding, and subclasses implement it to list
 * every available display value.
 */
package de.renvivex.quizplattform.ui.views.vo;

public abstract class BindValueList<R, D> extends BindValue<R, D> {
    /**
     * The implicit super() leaves both transformers null, so subclasses must set them before
     * either field changes.
     */
    public BindValueList() {
    }

    public BindValueList(ValueTransformer<R, D> rawToDisplayTransformer, ValueTransformer<D, R> displayToRawTransformer) {
        super(rawToDisplayTransformer, displayToRawTransformer);
    }

    public abstract D[] getDisplayValues();
}
