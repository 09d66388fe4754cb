// Stand-in for the arch LiveData: holds a value and hands it to observers whose owner is started; only the members this app calls.
package android.arch.lifecycle;

import java.util.ArrayList;
import java.util.List;

public abstract class LiveData<T> {

    private final List<Binding> bindings = new ArrayList<>();
    private T value;
    private int version = -1;

    /** The observer gets the latest value while the owner is started, and is dropped when the owner is destroyed. */
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        Lifecycle lifecycle = owner.getLifecycle();
        Binding binding = new Binding(lifecycle, observer);
        bindings.add(binding);
        lifecycle.addObserver(binding);
        binding.run();
    }

    public T getValue() {
        return value;
    }

    /**
     * No main-thread check here; the library's setValue throws off the main thread.
     */
    protected void setValue(T value) {
        this.value = value;
        version++;
        for (Binding binding : new ArrayList<>(bindings)) {
            binding.run();
        }
    }

    private class Binding implements Runnable {
        final Lifecycle lifecycle;
        final Observer<? super T> observer;
        int seenVersion = -1;

        Binding(Lifecycle lifecycle, Observer<? super T> observer) {
            this.lifecycle = lifecycle;
            this.observer = observer;
        }

        @Override
        public void run() {
            if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                lifecycle.removeObserver(this);
                bindings.remove(this);
            } else if (lifecycle.getCurrentState() == Lifecycle.State.STARTED && seenVersion < version) {
                seenVersion = version;
                observer.onChanged(value);
            }
        }
    }
}
