/*
 * Hosts TruckVerificationFragment in the content frame with the intent extras as its arguments,
 * added only when not restoring saved state.
 */
package in.soldania.glshipper.activity;

import android.os.Bundle;

import in.soldania.glshipper.fragments.TruckVerificationFragment;

/**
 * The Report stage: truck, RC and driver verification.
 */
public class VerificationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFragment(savedInstanceState, new TruckVerificationFragment());
    }
}
