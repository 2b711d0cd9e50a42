/*
 * Supplies the fragment an ActionsContainer shows when loading fails or returns nothing. One
 * SASVFragment is created lazily and reused, and each show call queues a view setup on it before
 * swapping it into abnormalStatusContainer.
 */
package com.fentabex.redo.ui.utils;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.fentabex.redo.R;
import com.fentabex.redo.fragment.SASVFragment;
import com.fentabex.redo.ui.ActionsContainer;
import com.fentabex.redo.widget.SingleActionStateView;

import java.util.concurrent.atomic.AtomicReference;

public class SASVFragmentProvider implements ActionsContainer.AbnormalStatusFragmentProvider {

  /**
   * Holds the lazily created fragment and also serves as the lock for creating it.
   */
  private final AtomicReference<Object> fragment = new AtomicReference<>();
  private final Context context;
  private final ActionsContainer.ActionsContainerListener listener;

  public SASVFragmentProvider(Context context, ActionsContainer.ActionsContainerListener listener) {
    this.context = context;
    this.listener = listener;
  }

  public SASVFragment getFragment() {
    Object f = fragment.get();
    // The unlocked read skips locking once the fragment is set; the second read under the lock
    // keeps two threads from each creating a fragment.
    if (f == null) {
      synchronized (fragment) {
        f = fragment.get();
        if (f == null) {
          f = new SASVFragment();
          fragment.set(f == null ? fragment : f);
        }
      }
    }

    return f == fragment ? null : (SASVFragment) f;
  }

  @Override
  public void showError(ActionsContainer container) {
    // The context must be an AppCompatActivity, or this cast throws ClassCastException.
    FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
    final SASVFragment fragment = getFragment();
    fragment.addBindingCallback(() -> {
      final SingleActionStateView sasv = fragment.getSingleActionStateView();
      sasv.loadLayoutResources(
          R.drawable.image_single_action_state_no_result,
          R.string.search_retry_state_title,
          R.string.search_retry_state_sub_title,
          R.string.search_retry_state_button
      );
      // The retry button reloads the container.
      sasv.setPrimaryListener(container::load);
    });
    // commitAllowingStateLoss still runs after the activity has saved its state, where commit
    // would throw, but the change may then be lost on restore.
    fm.beginTransaction()
        .replace(R.id.abnormalStatusContainer, fragment)
        .commitAllowingStateLoss();
  }

  @Override
  public void showEmptyState(ActionsContainer container) {
    FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
    final SASVFragment fragment = getFragment();
    fragment.addBindingCallback(() -> {
      // The listener fills in the empty-state content on the fragment's view.
      listener.setupEmptyState(fragment.getSingleActionStateView());
    });
    fm.beginTransaction()
        .replace(R.id.abnormalStatusContainer, fragment)
        .commitAllowingStateLoss();
  }
}
