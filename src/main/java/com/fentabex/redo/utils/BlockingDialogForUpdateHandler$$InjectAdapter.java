/*
 * Injects the Otto Bus into BlockingDialogForUpdateHandler's bus field through Dagger's
 * member-injection contract. attach looks up the Bus binding by its key, getDependencies reports
 * it for linking, and injectMembers assigns its instance. attach must run first, or injectMembers
 * reads a null binding.
 */
package com.fentabex.redo.utils;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class BlockingDialogForUpdateHandler$$InjectAdapter
    extends Binding<BlockingDialogForUpdateHandler>
    implements MembersInjector<BlockingDialogForUpdateHandler> {
  /**
   * Stays null until attach runs.
   */
  private Binding<Bus> bus;

  public BlockingDialogForUpdateHandler$$InjectAdapter() {
    super(null, "members/com.fentabex.redo.utils.BlockingDialogForUpdateHandler", false,
        BlockingDialogForUpdateHandler.class);
  }

  @Override
  public void attach(Linker linker) {
    bus =
        (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus",
            BlockingDialogForUpdateHandler.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(bus);
  }

  @Override
  public void injectMembers(BlockingDialogForUpdateHandler object) {
    object.bus = bus.get();
  }
}
