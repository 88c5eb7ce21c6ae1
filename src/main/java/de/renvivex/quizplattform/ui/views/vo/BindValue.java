package de.renvivex.quizplattform.ui.views.vo;

import androidx.databinding.Observable;
import androidx.databinding.ObservableField;

/**
 * Keeps a raw value and its display form in sync in both directions through the two transformers.
 */
public class BindValue<R, D> {

    private final ObservableField<R> mRawValue = new ObservableField<>();

    private final ObservableField<D> mDisplayValue = new ObservableField<>();

    private ValueTransformer<R, D> mRawToDisplayTransformer;

    private ValueTransformer<D, R> mDisplayToRawTransformer;

    /**
     * Both transformers must be set through the protected setters before either field is assigned.
     */
    public BindValue() {
        init();
    }

    public BindValue(ValueTransformer<R, D> rawToDisplayTransformer,
                     ValueTransformer<D, R> displayToRawTransformer) {
        mRawToDisplayTransformer = rawToDisplayTransformer;
        mDisplayToRawTransformer = displayToRawTransformer;

        init();
    }

    /**
     * Setting one field sets the other through its transformer. ObservableField notifies only when
     * the reference changes, so the round trip stops once a transformer returns the instance
     * already held.
     */
    private void init() {
        mRawValue.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                mDisplayValue.set(mRawToDisplayTransformer.transform(mRawValue.get()));
            }
        });

        mDisplayValue.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                mRawValue.set(mDisplayToRawTransformer.transform(mDisplayValue.get()));
            }
        });
    }

    public ObservableField<D> getDisplayValue() {
        return mDisplayValue;
    }

    public ObservableField<R> getRawValue() {
        return mRawValue;
    }

    protected void setDisplayToRawTransformer(ValueTransformer<D, R> displayToRawTransformer) {
        this.mDisplayToRawTransformer = displayToRawTransformer;
    }

    protected void setRawToDisplayTransformer(ValueTransformer<R, D> rawToDisplayTransformer) {
        this.mRawToDisplayTransformer = rawToDisplayTransformer;
    }

    /**
     * Transforms a value from one type to another.
     *
     * @param <F> from type
     * @param <T> to type
     */
    public interface ValueTransformer<F, T> {

        T transform(F value);

    }
}
