// Stand-in for the arch Lifecycle: the state of an owner, which LiveData follows.
package android.arch.lifecycle;

import java.util.ArrayList;
import java.util.List;

public class Lifecycle {

    public enum State {
        /**
         * This stub has only three states, while the library's enum also has INITIALIZED and
         * RESUMED.
         */
        DESTROYED, CREATED, STARTED
    }

    private final List<Runnable> observers = new ArrayList<>();
    private State state = State.CREATED;

    public State getCurrentState() {
        return state;
    }

    public void markState(State state) {
        this.state = state;
        for (Runnable observer : new ArrayList<>(observers)) {
            observer.run();
        }
    }

    void addObserver(Runnable observer) {
        observers.add(observer);
    }

    void removeObserver(Runnable observer) {
        observers.remove(observer);
    }
}
