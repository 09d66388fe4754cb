/*
 * Exposes a loading flag as LiveData that observers watch while the ViewModel survives
 * configuration changes.
 */
package in.soldania.glshipper.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

public class IndentsViewModel extends ViewModel {
    private final MutableLiveData<Boolean> loading= new MutableLiveData<>();

    /**
     * LiveData.setValue must run on the main thread and throws IllegalStateException otherwise.
     */
    public void setLoading(Boolean load){
        loading.setValue(load);
    }

    public LiveData<Boolean> getLoading(){
        return loading;
    }
}
