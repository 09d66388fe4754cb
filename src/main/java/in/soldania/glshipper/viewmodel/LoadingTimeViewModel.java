/*
 * Keeps a Calendar in a MutableLiveData owned by a ViewModel, so it outlives configuration changes
 * of its screen.
 */
package in.soldania.glshipper.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import java.util.Calendar;

public class LoadingTimeViewModel extends ViewModel {
    private final MutableLiveData<Calendar> loadingTime= new MutableLiveData<>();
}
