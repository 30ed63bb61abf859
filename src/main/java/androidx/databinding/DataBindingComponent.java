package androidx.databinding;

// What the data-binding compiler generates into the app: the app has no instance binding adapters,
// so the component has no getters.
public interface DataBindingComponent {
}
