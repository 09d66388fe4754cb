package in.soldania.glshipper.activity;

import android.os.Bundle;

import in.soldania.glshipper.fragments.AllIndentsFragment;

/**
 * The trucks of one stage, or of a search.
 */
public class IndentsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent extras reach the fragment as its arguments; nothing else is passed.
        showFragment(savedInstanceState, new AllIndentsFragment());
    }
}
