package in.soldania.glshipper.activity;

import android.os.Bundle;

import in.soldania.glshipper.fragments.TripDetailsFragment;

/**
 * Adds a trip: trip details, then truck details.
 */
public class AddTripDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts on the trip details step; after recreation the restored fragment stays instead.
        showFragment(savedInstanceState, new TripDetailsFragment());
    }
}
