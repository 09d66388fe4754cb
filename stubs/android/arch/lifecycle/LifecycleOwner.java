// Stand-in for the arch LifecycleOwner: something with a Lifecycle (the support Fragment).
package android.arch.lifecycle;

public interface LifecycleOwner {
    Lifecycle getLifecycle();
}
