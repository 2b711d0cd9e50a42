package com.fentabex.redo.data.config;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fentabex.redo.BuildConfig;
import com.fentabex.redo.data.api.ConfigurationsService;
import com.fentabex.redo.data.repository.AppConfigRepository;
import com.fentabex.redo.utils.ComplexPreferences;
import com.fentabex.redo.utils.UserPreferences;
import com.squareup.otto.Bus;
import com.squareup.otto.Produce;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Holds the app configuration (Android_GetConfigurations_V2): the copy kept in ComplexPreferences
 * from the last run is available at once, and a fresh one is fetched when the manager is created.
 * Each fetched configuration is stored, then posted as {@link ConfigChangedEvent} and
 * {@link MinVersionStatusChanged}. Create and use it on the main thread (Otto's rule).
 */
public class ConfigManager {
    static final String PREF_CONFIG = "PREF_CONFIG";

    private final ComplexPreferences complexPreferences;
    private final Bus bus;
    private final ObjectMapper mapper;
    private final AppConfigRepository appConfigRepository;

    private ConfigurationsService.Response config;
    /** The fetch started with the manager, shared by its subscribers and a first-run getConfig. */
    private Observable<ConfigurationsService.Response> fetch;

    /**
     * userPreferences is what ConfigModule passes; the configuration does not depend on it.
     */
    public ConfigManager(ComplexPreferences complexPreferences, UserPreferences userPreferences,
                         Bus bus, ObjectMapper mapper, AppConfigRepository appConfigRepository) {
        this.complexPreferences = complexPreferences;
        this.bus = bus;
        this.mapper = mapper;
        this.appConfigRepository = appConfigRepository;

        config = complexPreferences.getObject(PREF_CONFIG, ConfigurationsService.Response.class);
        fetch = startFetch();
        bus.register(this);
        announceFetched();
    }

    /**
     * The latest configuration. On the very first run, before the fetch has finished, the caller
     * waits for it; null if it fails, and the next call fetches again.
     */
    public ConfigurationsService.Response getConfig() {
        if (config == null) {
            try {
                ConfigurationsService.Response fetched = fetch.toBlocking().first();
                if (config == null) {
                    store(fetched);
                }
            } catch (RuntimeException e) {
                Timber.e(e, "Could not load the configuration");
                fetch = startFetch();
                announceFetched();
            }
        }
        return config;
    }

    private Observable<ConfigurationsService.Response> startFetch() {
        return appConfigRepository.get().subscribeOn(Schedulers.io()).cache();
    }

    /**
     * Subscribers hear of the fetched configuration when it arrives.
     */
    private void announceFetched() {
        fetch.observeOn(AndroidSchedulers.mainThread())
                .subscribe(fetched -> {
                    store(fetched);
                    bus.post(new ConfigChangedEvent());
                    bus.post(produceMinVersionStatus());
                }, error -> Timber.w(error, "Could not refresh the configuration"));
    }

    /**
     * Whether this build is older than the configuration's android.minVersion; false while no
     * configuration is known.
     */
    private boolean isOldVersion() {
        return config != null && config.getConfig().getAndroid().getMinVersion() > BuildConfig.VERSION_CODE;
    }

    /**
     * Hands each new MinVersionStatusChanged subscriber the current status, once a configuration is
     * known.
     */
    @Produce
    public MinVersionStatusChanged produceMinVersionStatus() {
        return config != null ? new MinVersionStatusChanged(isOldVersion()) : null;
    }

    private void store(ConfigurationsService.Response fetched) {
        config = fetched;
        // Only what the query returned is kept, not the getters Response derives from it.
        ObjectNode stored = mapper.createObjectNode();
        stored.set("config", mapper.valueToTree(fetched.getConfig()));
        stored.set("countries", mapper.valueToTree(fetched.getCountries()));
        complexPreferences.putObject(PREF_CONFIG, stored);
    }

    /**
     * Posted after every configuration fetched.
     */
    public static class ConfigChangedEvent {
    }

    /**
     * Whether the app is too old for the current configuration; BlockingDialogForUpdateHandler
     * blocks the app with an update dialog while it is.
     */
    public static class MinVersionStatusChanged {
        private final boolean oldVersion;

        public MinVersionStatusChanged(boolean oldVersion) {
            this.oldVersion = oldVersion;
        }

        public boolean isOldVersion() {
            return oldVersion;
        }
    }
}
