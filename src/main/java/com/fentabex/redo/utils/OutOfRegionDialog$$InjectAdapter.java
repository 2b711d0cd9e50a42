/*
 * Creates and fills OutOfRegionDialog instances for a Dagger object graph. attach must run first:
 * it asks the Linker for a TrackingUtils binding and for the members-only binding of
 * BaseInteractiveDialogFragment, and getDependencies reports both as members-injection
 * dependencies. get builds a dialog with the no-argument constructor and passes it to
 * injectMembers, which sets trackingUtils and then lets the superclass binding fill inherited
 * fields.
 */
package com.fentabex.redo.utils;

import com.fentabex.redo.fragment.base.BaseInteractiveDialogFragment;
import com.fentabex.redo.trackers.TrackingUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class OutOfRegionDialog$$InjectAdapter extends Binding<OutOfRegionDialog>
        implements MembersInjector<OutOfRegionDialog>, Provider<OutOfRegionDialog> {
  private Binding<TrackingUtils> trackingUtils;
  private Binding<BaseInteractiveDialogFragment> supertype;

  public OutOfRegionDialog$$InjectAdapter() {
    // The first key is used when a dialog is provided and the "members/" key when only its fields
    // are injected; false marks the binding as not a singleton, so each get returns a new dialog.
    super("com.fentabex.redo.utils.OutOfRegionDialog", "members/com.fentabex.redo.utils.OutOfRegionDialog", false, com.fentabex.redo.utils.OutOfRegionDialog.class);
  }

  @Override
  public void attach(Linker linker) {
    trackingUtils = (Binding<TrackingUtils>) linker.requestBinding("com.fentabex.redo.trackers.TrackingUtils", com.fentabex.redo.utils.OutOfRegionDialog.class, getClass().getClassLoader());
    // Requested under the superclass's members key, so only field injection of the superclass is
    // linked and it is never constructed on its own.
    supertype = (Binding<BaseInteractiveDialogFragment>) linker.requestBinding("members/com.fentabex.redo.fragment.base.BaseInteractiveDialogFragment", com.fentabex.redo.utils.OutOfRegionDialog.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(trackingUtils);
    injectMembersBindings.add(supertype);
  }

  @Override
  public com.fentabex.redo.utils.OutOfRegionDialog get() {
    com.fentabex.redo.utils.OutOfRegionDialog result = new com.fentabex.redo.utils.OutOfRegionDialog();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(com.fentabex.redo.utils.OutOfRegionDialog object) {
    object.trackingUtils = trackingUtils.get();
    // Runs after this class's own field, so inherited fields are filled last; before attach both
    // binding fields are null.
    supertype.injectMembers(object);
  }

}
