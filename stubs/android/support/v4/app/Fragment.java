// Stand-in for the support library's Fragment: a framework Fragment that is a LifecycleOwner; only what this app uses.
package android.support.v4.app;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

public class Fragment extends android.app.Fragment implements LifecycleOwner {

    private final Lifecycle lifecycle = new Lifecycle();

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Never marked RESUMED here, unlike the support Fragment.
        lifecycle.markState(Lifecycle.State.STARTED);
    }

    @Override
    public void onStop() {
        lifecycle.markState(Lifecycle.State.CREATED);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        lifecycle.markState(Lifecycle.State.DESTROYED);
        super.onDestroy();
    }
}
