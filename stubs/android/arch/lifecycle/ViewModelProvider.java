// Stand-in for the arch ViewModelProvider: one instance of each ViewModel class per store.
package android.arch.lifecycle;

import java.util.HashMap;
import java.util.Map;

public class ViewModelProvider {

    private final Map<Class<?>, ViewModel> store = new HashMap<>();

    /**
     * Accepts local and anonymous classes, which the library refuses with
     * IllegalArgumentException.
     */
    public <T extends ViewModel> T get(Class<T> modelClass) {
        ViewModel viewModel = store.get(modelClass);
        if (viewModel == null) {
            try {
                viewModel = modelClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            }
            store.put(modelClass, viewModel);
        }
        return modelClass.cast(viewModel);
    }
}
