package de.renvivex.quizplattform.ui.views.vo;

import androidx.databinding.Observable;
import androidx.databinding.ObservableField;

import java.util.Objects;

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
     * Setting one field sets the other through its transformer. A value equal to the one already
     * held is not set again, so the round trip stops, even for transformers that return new
     * objects.
     */
    private void init() {
        mRawValue.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                final D displayValue = mRawToDisplayTransformer.transform(mRawValue.get());
                if (!Objects.equals(displayValue, mDisplayValue.get())) {
                    mDisplayValue.set(displayValue);
                }
            }
        });

        mDisplayValue.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                final R rawValue = mDisplayToRawTransformer.transform(mDisplayValue.get());
                if (!Objects.equals(rawValue, mRawValue.get())) {
                    mRawValue.set(rawValue);
                }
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
