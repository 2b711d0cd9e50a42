/*
 * Dagger binding that provides SlotPresentationLogic. The super call registers its provide key and
 * members key with the class. Each get() builds a fresh instance through the no-argument
 * constructor.
 */
package com.fentabex.redo;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class SlotPresentationLogic$$InjectAdapter extends Binding<SlotPresentationLogic> implements Provider<SlotPresentationLogic> {
  public SlotPresentationLogic$$InjectAdapter() {
    super("com.fentabex.redo.SlotPresentationLogic", "members/com.fentabex.redo.SlotPresentationLogic", false, SlotPresentationLogic.class);
  }

  @Override
  public SlotPresentationLogic get() {
    SlotPresentationLogic result = new SlotPresentationLogic();
    return result;
  }
}
