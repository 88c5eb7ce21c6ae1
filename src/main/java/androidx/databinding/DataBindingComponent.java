package androidx.databinding;

/**
 * The component type of the data binding runtime. The app's binding adapters are all static, so
 * it declares no getters.
 */
public interface DataBindingComponent {
}
