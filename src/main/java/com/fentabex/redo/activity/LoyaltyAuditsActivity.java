/*
 * Shows a LoyaltyAuditsFragment under a titled action bar whose up arrow closes the screen.
 */
package com.fentabex.redo.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.fentabex.redo.R;
import com.fentabex.redo.fragment.LoyaltyAuditsFragment;
import com.fentabex.redo.list.action.Action;
import com.fentabex.redo.trackers.TrackingContext;

/**
 * Activity that shows the loyalty points history
 */
public class LoyaltyAuditsActivity extends BaseActivity implements
    LoyaltyAuditsFragment.LoyaltyAuditsFragmentListener {

  @Override protected void onCreate(Bundle savedInstanceState) {
    AppStartTrace.setLauncherActivityOnCreateTime(LoyaltyAuditsActivity.class.getName());

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_audits);

    // replace runs on every onCreate, so after a recreation a new fragment takes the place of any
    // restored one.
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.audits_fragment_container, LoyaltyAuditsFragment.newInstance())
        .commit();

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    setTitle("" + getString(R.string.activity_audits_title));
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == android.R.id.home) {
      finish();
      // Returning true marks the up arrow as consumed, so super never sees it.
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * Actions from the fragment are accepted and ignored.
   */
  @Override public void onAction(Action action, TrackingContext trackingContext) {
  }

  @Override
  public void onResume() {
    AppStartTrace.setLauncherActivityOnResumeTime(LoyaltyAuditsActivity.class.getName());

    super.onResume();
  }

  @Override
  protected void onStart() {
    AppStartTrace.setLauncherActivityOnStartTime(LoyaltyAuditsActivity.class.getName());

    super.onStart();
  }
}
