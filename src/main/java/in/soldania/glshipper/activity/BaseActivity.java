package in.soldania.glshipper.activity;

import android.support.v4.app.Fragment;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import in.soldania.tms.R;

/**
 * Shared base of the app's screens: a content frame with a second frame above it, and the
 * messages the fragments show.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Sets the frames layout and, on a fresh start, shows the given fragment in content_frame with
     * the intent's extras as its arguments.
     */
    protected void showFragment(Bundle savedInstanceState, Fragment fragment) {
        // The layout is set even on recreation, because restored fragments are reattached into
        // content_frame.
        setContentView(R.layout.activity_main);
        // On recreation the fragment manager restores the earlier fragment, and adding another
        // would stack a second copy. A null fragment only sets the layout.
        if (savedInstanceState == null && fragment != null) {
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, fragment, fragment.getClass().getSimpleName()).commit();
        }
    }

    public void showError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void showErrorMessage(String message) {
        showError(message);
    }

    public void showSuccessMessage(String message) {
        // Success messages stay up for the short duration; errors use the long one.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
