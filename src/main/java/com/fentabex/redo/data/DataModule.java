package com.fentabex.redo.data;

import android.app.Application;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.module.kotlin.KotlinModule;

import java.io.File;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import timber.log.Timber;

/**
 * Builds the data layer's shared objects: the OkHttp clients of ApiModule and the app's Jackson
 * ObjectMapper (provided by RedoModule). Static helpers only; it is not a Dagger module.
 */
public final class DataModule {

  private DataModule() {
  }

  /**
   * Keeps a response cache of maxSizeBytes in a folder called name inside the app's cache dir.
   */
  public static class CachePolicy {
    private final String name;
    private final long maxSizeBytes;

    public CachePolicy(String name, long maxSizeBytes) {
      this.name = name;
      this.maxSizeBytes = maxSizeBytes;
    }

    public String getName() {
      return name;
    }

    public long getMaxSizeBytes() {
      return maxSizeBytes;
    }
  }

  /**
   * Whether the client silently retries a request after a connection failure.
   */
  public enum RetryPolicy {
    RETRY
  }

  /**
   * The cache is added only when both the application and the policy are given. The interceptors
   * run in the order given, before the logging interceptor, so the log shows the headers they add.
   */
  public static OkHttpClient createOkHttpClient(Application application, CachePolicy cachePolicy,
      HttpLoggingInterceptor.Level level, RetryPolicy retryPolicy, Interceptor... interceptors) {
    OkHttpClient.Builder builder = new OkHttpClient.Builder();

    if (application != null && cachePolicy != null) {
      File cacheDir = new File(application.getCacheDir(), cachePolicy.getName());
      builder.cache(new Cache(cacheDir, cachePolicy.getMaxSizeBytes()));
    }

    for (Interceptor interceptor : interceptors) {
      builder.addInterceptor(interceptor);
    }

    HttpLoggingInterceptor logging =
        new HttpLoggingInterceptor(message -> Timber.tag("OkHttp").d(message));
    logging.setLevel(level);
    builder.addInterceptor(logging);

    builder.retryOnConnectionFailure(retryPolicy == RetryPolicy.RETRY);
    return builder.build();
  }

  /**
   * The app's one ObjectMapper. Unknown JSON properties are ignored, and Kotlin classes are read
   * through their primary constructor (jackson-module-kotlin). Getters are never used as setters:
   * several Kotlin classes expose computed or read-only lists, which must not be filled from JSON.
   */
  public static ObjectMapper createObjectMapper() {
    ObjectMapper mapper = new ObjectMapper();
    mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
    mapper.configure(MapperFeature.USE_GETTERS_AS_SETTERS, false);
    mapper.registerModule(new KotlinModule());
    return mapper;
  }
}
