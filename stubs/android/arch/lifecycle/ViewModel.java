// Stand-in for the arch ViewModel: the base of the app's view models, kept per activity by ViewModelProvider.
package android.arch.lifecycle;

public abstract class ViewModel {
}
