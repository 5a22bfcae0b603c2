package android.databinding;

/**
 * What the data-binding compiler would generate here: the app declares no binding adapters, so
 * the component offers none.
 */
public interface DataBindingComponent {
}
