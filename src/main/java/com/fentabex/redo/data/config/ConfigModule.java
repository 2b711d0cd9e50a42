/*
 * Tells the object graph how to build one shared ConfigManager from preferences, the event bus,
 * the JSON mapper and the app config repository. It also exposes the manager's current
 * configuration response as an injectable value. The module is incomplete and depends on other
 * modules for those inputs.
 */
package com.fentabex.redo.data.config;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fentabex.redo.data.api.ConfigurationsService;
import com.fentabex.redo.data.repository.AppConfigRepository;
import com.fentabex.redo.utils.ComplexPreferences;
import com.fentabex.redo.utils.UserPreferences;
import com.squareup.otto.Bus;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(complete = false, library = true)
public class ConfigModule {

    @Provides
    @Singleton
    ConfigManager providesConfigManager(Context context, ComplexPreferences complexPreferences,
                                        UserPreferences userPreferences, Bus bus,
                                        ObjectMapper mapper, AppConfigRepository appConfigRepository) {
        return new ConfigManager(complexPreferences, userPreferences, bus, mapper , appConfigRepository);
    }

    @Provides
    ConfigurationsService.Response providesConfig(ConfigManager configManager) {
        return configManager.getConfig();
    }
}
