package android.databinding;

/**
 * The app's binding component. Every @BindingAdapter in the app is static, so the component needs
 * no getters; the data binding runtime and the bindings only pass it along.
 */
public interface DataBindingComponent {
}
