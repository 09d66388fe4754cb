// Stand-in for the arch ViewModelProviders: view models scoped to an activity.
package android.arch.lifecycle;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

public class ViewModelProviders {

    private static final Map<Activity, ViewModelProvider> providers = new WeakHashMap<>();

    /** Takes any Activity, since the framework-based support Fragment's getActivity() returns Activity. */
    public static ViewModelProvider of(Activity activity) {
        // A recreated activity gets new view models here, unlike the library.
        return providers.computeIfAbsent(activity, a -> new ViewModelProvider());
    }
}
