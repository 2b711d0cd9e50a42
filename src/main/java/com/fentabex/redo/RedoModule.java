package com.fentabex.redo;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fentabex.redo.data.DataModule;
import com.fentabex.redo.data.api.ApiModule;
import com.fentabex.redo.data.config.ConfigModule;
import com.fentabex.redo.redodatelogic.RedoDateLogic;
import com.fentabex.redo.ui.UIModule;
import com.fentabex.redo.utils.ComplexPreferences;
import com.fentabex.redo.utils.DeviceUtils;
import com.fentabex.redo.utils.UserPreferences;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * The root of the object graph, built once by RedoApplication. It binds the application, its bus
 * and the framework and library objects nothing else provides, and includes the other modules.
 *
 * Dagger 1 reads none of this at run time: RedoModule$$ModuleAdapter is what the graph uses, so a
 * change here (a provider, an include, an injected class) must be made there too. Its INJECTS list
 * names every class passed to RedoApplication.inject; the injects below list those of them that
 * compile as class literals.
 */
@Module(
    includes = {
        ApiModule.class,
        ConfigModule.class,
        UIModule.class,
    },
    injects = {
        // RedoApplication and the trackers it injects.
        RedoApplication.class,
    },
    complete = false,
    library = true
)
public class RedoModule {
  private final RedoApplication application;
  private final Bus bus;

  public RedoModule(RedoApplication application, Bus bus) {
    this.application = application;
    this.bus = bus;
  }

  @Provides @Singleton Application provideApplication() {
    return application;
  }

  @Provides @Singleton Context provideContext() {
    return application;
  }

  /**
   * The bus RedoApplication created before the graph, so the crash trackers built before it share
   * it.
   */
  @Provides @Singleton Bus provideBus() {
    return bus;
  }

  @Provides @Singleton SharedPreferences provideSharedPreferences(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context);
  }

  @Provides @Singleton ObjectMapper provideObjectMapper() {
    return DataModule.createObjectMapper();
  }

  /**
   * The same instance as Picasso.with, which some views call directly.
   */
  @Provides @Singleton Picasso providePicasso(Context context) {
    return Picasso.with(context);
  }

  /**
   * ComplexPreferences injects its own fields through RedoApplication, so the graph must already
   * be set when this runs (it is: providers run only during injection).
   */
  @Provides @Singleton ComplexPreferences provideComplexPreferences(Context context) {
    return new ComplexPreferences(context);
  }

  @Provides @Singleton DeviceUtils provideDeviceUtils(Context context) {
    return new DeviceUtils(context);
  }

  @Provides @Singleton RedoDateLogic provideRedoDateLogic(UserPreferences userPreferences, Bus bus) {
    return new RedoDateLogic(userPreferences, bus);
  }
}
