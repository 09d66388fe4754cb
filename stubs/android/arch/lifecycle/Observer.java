// Stand-in for the arch Observer: told of each new LiveData value.
package android.arch.lifecycle;

public interface Observer<T> {
    void onChanged(T t);
}
