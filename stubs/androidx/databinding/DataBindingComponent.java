// Stand-in for the androidx.databinding runtime (databinding-runtime is not served here): the
// component type handed through the bindings. The app has no instance binding adapters, so it
// declares no members.
package androidx.databinding;

public interface DataBindingComponent {
}
