/*
 * Shows the loyalty screen: a header fragment above a two-page pager of prizes and actions, plus a
 * login button for signed-out users. The three fragments are made on first request by
 * double-checked getters over AtomicReference caches, and the pager adapter both reads and refills
 * those caches so later calls reach the fragments on screen. Actions from the fragments arrive in
 * onAction and are either handled here or passed to FollowRestaurantUtils with the origin from
 * getFrom. Login is started for a result, and a successful return makes both pager fragments
 * reload.
 */
package com.fentabex.redo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.fentabex.redo.R;
import com.fentabex.redo.fragment.LoyaltyActionsFragment;
import com.fentabex.redo.fragment.LoyaltyHeaderFragment;
import com.fentabex.redo.fragment.LoyaltyHeaderLoginFragment;
import com.fentabex.redo.fragment.LoyaltyPrizesFragment;
import com.fentabex.redo.fragment.LoyaltyTutorialDialogFragment;
import com.fentabex.redo.list.action.Action;
import com.fentabex.redo.list.action.ActionListener;
import com.fentabex.redo.list.action.DefaultLaunchActivityAction;
import com.fentabex.redo.list.action.LoginAction;
import com.fentabex.redo.list.action.PopActivityAction;
import com.fentabex.redo.list.action.ShareLinkWithFacebookAction;
import com.fentabex.redo.trackers.TrackingContext;
import com.fentabex.redo.ui.view.FontButton;
import com.fentabex.redo.utils.FollowRestaurantUtils;

import java.util.concurrent.atomic.AtomicReference;

import javax.inject.Inject;

/**
 * Activity that shows the loyalty features
 */
public class LoyaltyActivity extends FacebookActivity implements
    LoyaltyActionsFragment.LoyaltyActionsFragmentListener,
    LoyaltyHeaderFragment.HeaderLoyaltyFragmentListener,
    LoyaltyHeaderLoginFragment.LoyaltyHeaderLoginFragmentListener,
    LoyaltyPrizesFragment.LoyaltyPrizesFragmentListener, ActionListener {

  /**
   * Request code for the login screen; onActivityResult matches on it to know a result came from
   * login().
   */
  public static final int LOGIN_REQUEST = 1;
  public static final String LOYALTY = "loyalty";
  /**
   * Tracking event names: the first two are sent by the tab listener for positions 0 and 1, the
   * last by showHistory.
   */
  public static final String LOYALTY_RESTAURANTS_SELECT = "loyalty-restaurants-select";
  public static final String LOYALTY_ACTIONS_SELECT = "loyalty-actions-select";
  public static final String LOYALTY_AUDITS_SELECT = "loyalty-history-points";
  // Lazily created fragments; the reference itself is stored when newInstance() returns null
  private final AtomicReference<Object> loyaltyPrizesFragment = new AtomicReference<>();
  private final AtomicReference<Object> loyaltyActionsFragment = new AtomicReference<>();
  private final AtomicReference<Object> headerFragment = new AtomicReference<>();

  /**
   * Supplied by member injection and used in onAction and onActivityResult, so it has to be
   * injected before either of those runs.
   */
  @Inject FollowRestaurantUtils followRestaurantUtils;

  /**
   * Filled by the view binding, which throws if any of these ids is missing from the layout; none
   * of them can be read before bind().
   */
  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.pager) ViewPager pager;
  @BindView(R.id.pager_tabs) TabLayout tabLayout;
  @BindView(R.id.loginButton) FontButton loginButton;

  /**
   * The unlocked read serves the common case, and the second read under the lock keeps two threads
   * from both calling newInstance. Once the slot holds the sentinel, later calls return null and
   * newInstance is never tried again.
   */
  public LoyaltyPrizesFragment getLoyaltyPrizesFragment() {
    Object value = loyaltyPrizesFragment.get();
    if (value == null) {
      synchronized (loyaltyPrizesFragment) {
        value = loyaltyPrizesFragment.get();
        if (value == null) {
          value = LoyaltyPrizesFragment.newInstance();
          if (value == null) {
            value = loyaltyPrizesFragment;
          }
          loyaltyPrizesFragment.set(value);
        }
      }
    }
    return (LoyaltyPrizesFragment) (value == loyaltyPrizesFragment ? null : value);
  }

  /**
   * Same double-checked pattern for the actions tab; the pager's instantiateItem can also
   * overwrite this slot.
   */
  public LoyaltyActionsFragment getLoyaltyActionsFragment() {
    Object value = loyaltyActionsFragment.get();
    if (value == null) {
      synchronized (loyaltyActionsFragment) {
        value = loyaltyActionsFragment.get();
        if (value == null) {
          value = LoyaltyActionsFragment.newInstance();
          if (value == null) {
            value = loyaltyActionsFragment;
          }
          loyaltyActionsFragment.set(value);
        }
      }
    }
    return (LoyaltyActionsFragment) (value == loyaltyActionsFragment ? null : value);
  }

  /**
   * Same pattern for the header; the pager never touches this cache, so the instance made here is
   * the one placed in header_container and invalidated in onResume.
   */
  public LoyaltyHeaderFragment getHeaderFragment() {
    Object value = headerFragment.get();
    if (value == null) {
      synchronized (headerFragment) {
        value = headerFragment.get();
        if (value == null) {
          value = LoyaltyHeaderFragment.newInstance();
          if (value == null) {
            value = headerFragment;
          }
          headerFragment.set(value);
        }
      }
    }
    return (LoyaltyHeaderFragment) (value == headerFragment ? null : value);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    AppStartTrace.setLauncherActivityOnCreateTime(LoyaltyActivity.class.getName());

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_loyalty);

    // Runs after setContentView and before any bound view is read; toolbar, pager and tabLayout
    // are used right after it.
    bind();

    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    setTitle("" + getString(R.string.fentabex_wow));
    setStatusBarColor(ContextCompat.getColor(this, R.color.soft_gray));

    // getCount is 2, so position is 0 or 1. Titles, getItem and the tab tracking below must keep
    // the same order (0 = prizes, 1 = actions). getItem hands out the cached instances, and
    // instantiateItem caches whatever the pager shows (restored ones included) for onActivityResult.
    pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
      // The pager calls this only when the fragment manager holds no fragment for the position, so
      // it gets the cached or newly made instance.
      @Override public Fragment getItem(int position) {
        //noinspection ConstantConditions
        return position == 0 ? getLoyaltyPrizesFragment() : getLoyaltyActionsFragment();
      }

      @Override public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        (position == 0 ? loyaltyPrizesFragment : loyaltyActionsFragment).set(item);
        return item;
      }

      @Override public CharSequence getPageTitle(int position) {
        return (position == 0) ? getString(R.string.loyalty_activity_tab_benefits)
            : getString(R.string.loyalty_activity_tab_actions);
      }

      @Override public int getCount() {
        return 2;
      }
    });
    tabLayout.setupWithViewPager(pager);
    // Extending ViewPagerOnTabSelectedListener and calling super keeps a tab tap moving the pager
    // to that page; the override only adds the tracking event.
    tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager) {
      @Override public void onTabSelected(TabLayout.Tab tab) {
        super.onTabSelected(tab);
        String trackingName =
            tab.getPosition() == 0 ? LOYALTY_RESTAURANTS_SELECT : LOYALTY_ACTIONS_SELECT;
        trackingUtils.sendEvent(trackingName);
      }
    });

    // The flag is stored before the dialog is shown, so the tutorial appears on the first visit
    // only, even if the user leaves without dismissing it.
    if (!userPreferences.hasSeenLoyaltyTutorial()) {
      userPreferences.storeHasSeenLoyaltyTutorial(true);
      trackingUtils.sendEvent("loyalty-show-tutorial", "loyalty_home");
      LoyaltyTutorialDialogFragment.newInstance().show(getSupportFragmentManager(), "DIALOG");
    }

    // commitAllowingStateLoss lets this commit go through even after state has been saved, at the
    // cost of the change being lost on a later restore.
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.header_container, getHeaderFragment())
        .commitAllowingStateLoss();
  }

  @Override public void onResume() {
    AppStartTrace.setLauncherActivityOnResumeTime(LoyaltyActivity.class.getName());

    super.onResume();
    // Invalidated on every resume, so the header refreshes after returning from login or any other
    // screen.
    getHeaderFragment().invalidate();
    // Checked on every resume because login state can change while another activity is on top.
    loginButton.setVisibility(userPreferences.isLoggedIn() ? View.GONE : View.VISIBLE);
    loginButton.setOnClickListener(v -> login());
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // The up arrow behaves like the back key, yet the item still goes to super and its result is
    // returned.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * LoginAction, launch, pop and Facebook share actions are handled here. Any other action goes to
   * follow handling, with this activity's origin string.
   */
  @Override public void onAction(Action action, TrackingContext trackingContext) {
    if (action instanceof LoginAction) {
      login();
    } else if (action instanceof DefaultLaunchActivityAction) {
      startActivity(((DefaultLaunchActivityAction) action).getIntent());
    } else if (action instanceof PopActivityAction) {
      finish();
    } else if (action instanceof ShareLinkWithFacebookAction) {
      shareLink(((ShareLinkWithFacebookAction) action).getLink().toString(), null);
    } else {
      followRestaurantUtils.handleFollow(this, action, getFrom());
    }
  }

  @Override public void showHistory() {
    trackingUtils.sendEvent(LOYALTY_AUDITS_SELECT);
    startActivity(new Intent(this, LoyaltyAuditsActivity.class));
  }

  @Override public void login() {
    // Started for a result so that onActivityResult sees LOGIN_REQUEST when the login screen
    // closes.
    startActivityForResult(LoginActivity.newIntent(this, LOYALTY), LOGIN_REQUEST);
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Every result, login or not, goes to follow handling first, tagged with this screen's origin.
    followRestaurantUtils.onActivityResult(getFrom(), requestCode, resultCode, data);

    // 202 is the result of a successful login
    if (requestCode == LOGIN_REQUEST && resultCode == 202) {
      // Example: returning from login() gives requestCode 1; with result 202 both tab fragments
      // reload. The getters return the instances the pager last instantiated, so the visible pages
      // are the ones refreshed.
      getLoyaltyPrizesFragment().invalidate();
      getLoyaltyActionsFragment().invalidate();
    }
  }

  @Override public String getFrom() {
    return "loyalty-share";
  }

  @Override
  protected void onStart() {
    AppStartTrace.setLauncherActivityOnStartTime(LoyaltyActivity.class.getName());

    super.onStart();
  }
}
