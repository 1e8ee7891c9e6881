/*
 * Stand-in for androidx.databinding:databinding-runtime (not served here): the marker interface
 * that bindings receive and hand on.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
