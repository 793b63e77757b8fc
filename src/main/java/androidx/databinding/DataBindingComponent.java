package androidx.databinding;

/**
 * The app's binding-adapter component that DataBindingUtil passes around (what the build's data
 * binding would write; the app's layouts use no binding adapters, so it has no members).
 */
public interface DataBindingComponent {
}
