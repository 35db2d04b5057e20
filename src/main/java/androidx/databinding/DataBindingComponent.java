package androidx.databinding;

/**
 * Generated per app by the data-binding compiler: one getter per class of instance binding adapters.
 * The app declares no instance binding adapters, so it has no getters.
 */
public interface DataBindingComponent {
}
