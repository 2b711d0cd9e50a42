/*
 * Supplies the four injected fields of RestaurantPreviewView through Dagger's member-injection
 * contract. The linker first calls attach, which looks up a binding for each dependency by its
 * fully qualified key. getDependencies then reports those bindings so the graph can check and link
 * them. injectMembers finally takes an instance from each binding and writes it into the view's
 * package-private fields. attach must run before injectMembers, because the binding fields stay
 * null until then.
 */
package com.fentabex.redo.ui.view;

import com.fentabex.redo.data.api.ConfigurationsService;
import com.fentabex.redo.utils.DeviceUtils;
import com.fentabex.redo.utils.location.LocationUtils;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class RestaurantPreviewView$$InjectAdapter
    extends Binding<RestaurantPreviewView>
    implements MembersInjector<RestaurantPreviewView> {
  private Binding<Picasso> picasso;
  private Binding<DeviceUtils> deviceUtils;
  private Binding<ConfigurationsService.Response> config;
  private Binding<LocationUtils> locationUtils;

  public RestaurantPreviewView$$InjectAdapter() {
    // The binding has no provide key and is not a singleton, so it only injects members of a view
    // that already exists, keyed by the "members/" prefix.
    super(null, "members/com.fentabex.redo.ui.view.RestaurantPreviewView", false,
        RestaurantPreviewView.class);
  }

  @Override
  public void attach(Linker linker) {
    picasso =
        (Binding<Picasso>) linker.requestBinding("com.squareup.picasso.Picasso",
            RestaurantPreviewView.class, getClass().getClassLoader());
    deviceUtils =
        (Binding<DeviceUtils>) linker.requestBinding("com.fentabex.redo.utils.DeviceUtils",
            RestaurantPreviewView.class, getClass().getClassLoader());
    config =
        (Binding<ConfigurationsService.Response>) linker.requestBinding("com.fentabex.redo.data.api.ConfigurationsService$Response",
            RestaurantPreviewView.class, getClass().getClassLoader());
    locationUtils =
        (Binding<LocationUtils>) linker.requestBinding("com.fentabex.redo.utils.location.LocationUtils",
            RestaurantPreviewView.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four go in the members set rather than getBindings because they feed field injection,
    // not a constructor.
    injectMembersBindings.add(picasso);
    injectMembersBindings.add(deviceUtils);
    injectMembersBindings.add(config);
    injectMembersBindings.add(locationUtils);
  }

  @Override
  public void injectMembers(RestaurantPreviewView object) {
    object.picasso = picasso.get();
    object.deviceUtils = deviceUtils.get();
    object.config = config.get();
    object.locationUtils = locationUtils.get();
  }
}
