/*
 * Shows IndentDetailsFragment in the content frame with the launching intent's extras as its
 * arguments, on a fresh start only.
 */
package in.soldania.glshipper.activity;

import android.os.Bundle;

import in.soldania.glshipper.fragments.IndentDetailsFragment;

/**
 * The stage timeline of one truck's trip.
 */
public class IndentDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFragment(savedInstanceState, new IndentDetailsFragment());
    }
}
