/*
 * Registers every object that ApiModule can provide with a Dagger 1 object graph, one nested
 * binding class per provider method. getBindings hands 43 of these bindings to the graph under
 * string keys. When the graph is linked, each binding first resolves the keys it depends on
 * through attach and reports them through getDependencies. After that, get calls the matching
 * ApiModule method with the resolved values. The bindings form a chain: base URLs, HTTP clients
 * and converters feed two Retrofit instances, one keyed GraphQL and one keyed LoveSeeker. Each
 * service interface is then built from one of those Retrofit instances.
 */
package com.fentabex.redo.data.api;

import android.app.Application;
import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Tells the Dagger runtime how to create ApiModule and which bindings it contributes; the nested
 * classes below are the bindings themselves.
 */
public final class ApiModule$$ModuleAdapter extends ModuleAdapter<ApiModule> {
  /**
   * Empty: the module names no entry-point types for injection, so it only supplies bindings that
   * other parts of the graph request.
   */
  private static final String[] INJECTS = {

  };

  /**
   * Empty: no class has static fields injected through this module.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {

  };

  /**
   * Empty: no other modules are pulled in, so Context, Application, ObjectMapper,
   * GraphQLInterceptor and GraphQLConverter must be bound by a module added to the same graph, or
   * linking fails.
   */
  private static final Class<?>[] INCLUDES = {

  };

  /**
   * Flags passed to the superclass: overrides is false, so these bindings cannot replace ones with
   * the same key. complete is false, so keys this module cannot satisfy itself are allowed.
   * library is true, so bindings nobody requests are not reported.
   */
  public ApiModule$$ModuleAdapter() {
    super(ApiModule.class, INJECTS, STATIC_INJECTIONS, false /* overrides */, INCLUDES, false /* complete */, true /* library */);
  }

  /**
   * Called by the runtime when the graph is built without an explicit ApiModule instance; the
   * instance is then passed to getBindings and kept by every binding below.
   */
  @Override public ApiModule newModule() {
    return new ApiModule();
  }

  /**
   * Each key string must match, character for character, the key that consumers pass to
   * requestBinding. A qualified key is "@" plus the annotation's name and "()", then "/" and the
   * type's name; an unqualified key is just the type name. Adding a provider method to ApiModule
   * needs a line here and a matching binding class.
   */
  @Override public void getBindings(BindingsGroup bindings, ApiModule module) {
    // The String binding under the GraphQL qualifier is resolved from a Context and later feeds
    // the GraphQL Retrofit as its base URL.
    bindings.contributeProvidesBinding("@com.fentabex.redo.data.api.annotations.GraphQL()/java.lang.String", new ProvideGraphQLBaseUrlProvidesAdapter(module));
    // A second String binding under a different qualifier, so the two base URLs never collide
    // despite sharing the type String.
    bindings.contributeProvidesBinding("@com.fentabex.redo.data.api.annotations.LoveSeeker()/java.lang.String", new ProvideLoveSeekerBaseUrlProvidesAdapter(module));
    // Unqualified key, so any request for JacksonConverterFactory in the graph resolves here; in
    // this module only the LoveSeeker Retrofit asks for it.
    bindings.contributeProvidesBinding("retrofit2.converter.jackson.JacksonConverterFactory", new ProvideConverterProvidesAdapter(module));
    bindings.contributeProvidesBinding("@com.fentabex.redo.data.api.annotations.GraphQL()/retrofit2.Retrofit", new ProvideGraphQLRetrofitProvidesAdapter(module));
    // The LoveSeeker Retrofit; only the LoveSeekerService binding requests this key.
    bindings.contributeProvidesBinding("@com.fentabex.redo.data.api.annotations.LoveSeeker()/retrofit2.Retrofit", new ProvideLoveseekerRetrofitProvidesAdapter(module));
    // Two OkHttpClient bindings exist, so each is qualified; an unqualified request for
    // OkHttpClient finds neither of them.
    bindings.contributeProvidesBinding("@com.fentabex.redo.data.api.annotations.GraphQL()/okhttp3.OkHttpClient", new ProvideGraphQLClientProvidesAdapter(module));
    // The client with no cache policy; its only consumer here is the LoveSeeker Retrofit.
    bindings.contributeProvidesBinding("@com.fentabex.redo.data.api.annotations.NoCacheClient()/okhttp3.OkHttpClient", new ProvideNoCacheClientProvidesAdapter(module));
    // From here to the end, every key is a service interface and each binding takes a single
    // Retrofit dependency.
    bindings.contributeProvidesBinding("com.fentabex.redo.data.api.SignInService", new ProvideSignInServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.fentabex.redo.data.api.RegisterService", new ProvideRegisterServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.fentabex.redo.data.api.ForgotPasswordService", new ProvideForgotPasswordServiceProvidesAdapter(module));
    // The only service binding here whose Retrofit key carries the LoveSeeker qualifier.
    bindings.contributeProvidesBinding("com.fentabex.redo.data.api.LoveSeekerService", new ProvideLoveSeekerServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.fentabex.redo.data.api.FavoritesService", new ProvideFavoritesServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.fentabex.redo.data.api.LoyaltyAuditsService", new ProvideLoyaltyAuditsServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.fentabex.redo.data.api.LoyaltyActionsService", new ProvideLoyaltyActionsServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.fentabex.redo.data.api.LoyaltyPrizesService", new ProvideLoyaltyPrizesServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.fentabex.redo.data.api.AddFavoriteService", new ProvideAddFavoritesServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.fentabex.redo.data.api.MyCouponsService", new ProvideMyCouponsServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.fentabex.redo.data.api.ReportContentErrorService", new ProvideReportContentErrorServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.fentabex.redo.data.api.CreateReviewService", new ProvideCreateReviewServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.fentabex.redo.data.api.RestaurantProfileService", new ProvideRestaurantProfileServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.fentabex.redo.data.api.RestaurantReviewPhotosService", new ProvideRestaurantReviewPhotosServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.fentabex.redo.data.api.AvailabilityService", new ProvideAvailabilityServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.fentabex.redo.data.api.SearchRestaurantsService", new ProvideSearchRestaurantsServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.fentabex.redo.data.api.RemoveFavoriteService", new ProvideRemoveFavoritesServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.fentabex.redo.data.api.MyReviewsService", new ProvideMyReviewsServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.fentabex.redo.data.api.SuggestedService", new ProvideSuggestedServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.fentabex.redo.data.api.RestaurantReviewsService", new ProvideRestaurantReviewsServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.fentabex.redo.data.api.FacetsService", new ProvideFacetsServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.fentabex.redo.data.api.UserProfileService", new ProvideUserProfileServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.fentabex.redo.data.api.HomeService", new ProvideHomeServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.fentabex.redo.data.api.CreateReservationService", new ProvideCreateReservationServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.fentabex.redo.data.api.GetCouponAvailabilityService", new ProvideGetCouponAvailabilityServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.fentabex.redo.data.api.CreateCouponService", new ProvideCreateCouponServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.fentabex.redo.data.api.CancelReservationService", new ProvideCancelReservationServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.fentabex.redo.data.api.ConfigurationsService", new ProvideConfigurationsServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.fentabex.redo.data.api.MyReservationsService", new ProvideMyReservationsServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.fentabex.redo.data.api.GetReservationService", new ProvideGetReservationServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.fentabex.redo.data.api.RestaurantReviewPhotoService", new ProvideRestaurantReviewPhotoServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.fentabex.redo.data.api.AutocompleteService", new ProvideAutocompleteServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.fentabex.redo.data.api.MeService", new ProvideMeServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.fentabex.redo.data.api.CancelCouponService", new ProvideCancelCouponServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.fentabex.redo.data.api.AvailableDinersService", new ProvideAvailableDinersServiceProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.fentabex.redo.data.api.AvailableDatesService", new ProvideAvailableDatesServiceProvidesAdapter(module));
  }

  /**
   * Supplies the GraphQL base URL. This class shows the pattern that all bindings below share: the
   * constructor fixes the key, attach looks up dependencies, getDependencies reports them and get
   * calls the module.
   */
  public static final class ProvideGraphQLBaseUrlProvidesAdapter extends ProvidesBinding<String>
      implements Provider<String> {
    /**
     * Stays null until attach runs, so get must not be called on an unlinked binding or it throws
     * NullPointerException.
     */
    private Binding<Context> context;
    /**
     * The module instance whose provider method get calls; shared by all bindings created in one
     * getBindings call.
     */
    private final ApiModule module;

    public ProvideGraphQLBaseUrlProvidesAdapter(ApiModule module) {
      // Arguments are the key, true for singleton, the module class name and the provider method
      // name. Because of the singleton flag, the linker caches the first value returned by get, so
      // the module method runs once per graph.
      super("@com.fentabex.redo.data.api.annotations.GraphQL()/java.lang.String", true, "com.fentabex.redo.data.api.ApiModule", "provideGraphQLBaseUrl");
      this.module = module;
      // Marks the binding as library-owned, so going unused is not an error during graph
      // validation.
      setLibrary(true);
    }

    /**
     * Requests the unqualified Context binding, with ApiModule as the requester so errors name it,
     * and this class's loader to resolve the type.
     */
    @Override public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ApiModule.class, getClass().getClassLoader());
    }

    /**
     * Reports the Context binding so graph validation can check that it is satisfied and detect
     * cycles. Nothing is added to injectMembersBindings because the value is built by a method
     * call rather than by field injection.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    /**
     * Reads a Context from its binding and passes it to the module, which turns it into the URL
     * string.
     */
    @Override public String get() {
      return module.provideGraphQLBaseUrl(context.get());
    }
  }

  /**
   * Same shape as the GraphQL URL binding, under the LoveSeeker key; it also depends only on
   * Context.
   */
  public static final class ProvideLoveSeekerBaseUrlProvidesAdapter extends ProvidesBinding<String>
      implements Provider<String> {
    /**
     * Filled by attach with the Context binding; reading it before linking fails.
     */
    private Binding<Context> context;
    private final ApiModule module;

    public ProvideLoveSeekerBaseUrlProvidesAdapter(ApiModule module) {
      // The method name recorded here is provideLoveSeekerBaseUrl, matching the module method
      // invoked in get.
      super("@com.fentabex.redo.data.api.annotations.LoveSeeker()/java.lang.String", true, "com.fentabex.redo.data.api.ApiModule", "provideLoveSeekerBaseUrl");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Context is requested unqualified, so whatever module binds android.content.Context
      // supplies both base URLs.
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override public String get() {
      // The resulting URL becomes the baseUrl argument of the LoveSeeker Retrofit binding below.
      return module.provideLoveSeekerBaseUrl(context.get());
    }
  }

  /**
   * Supplies the JacksonConverterFactory built from the graph's ObjectMapper.
   */
  public static final class ProvideConverterProvidesAdapter extends ProvidesBinding<JacksonConverterFactory>
      implements Provider<JacksonConverterFactory> {
    /**
     * The ObjectMapper binding is not provided by this module, so its source lies elsewhere in the
     * graph.
     */
    private Binding<ObjectMapper> objectMapper;
    private final ApiModule module;

    public ProvideConverterProvidesAdapter(ApiModule module) {
      super("retrofit2.converter.jackson.JacksonConverterFactory", true, "com.fentabex.redo.data.api.ApiModule", "provideConverter");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // A missing ObjectMapper binding is tolerated at module level because the module is declared
      // incomplete, but linking the full graph fails without one.
      objectMapper = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(objectMapper);
    }

    @Override public JacksonConverterFactory get() {
      // With the singleton flag, one factory, and through it one ObjectMapper, serves every
      // request for this key.
      return module.provideConverter(objectMapper.get());
    }
  }

  /**
   * Builds the GraphQL Retrofit from three dependencies; it is the upstream for 35 service
   * bindings.
   */
  public static final class ProvideGraphQLRetrofitProvidesAdapter extends ProvidesBinding<Retrofit>
      implements Provider<Retrofit> {
    /**
     * Resolved from the GraphQL-qualified String key, which is the URL binding above.
     */
    private Binding<String> baseUrl;

    /**
     * Resolved from the GraphQL-qualified client binding, not the no-cache client.
     */
    private Binding<OkHttpClient> client;

    /**
     * GraphQLConverter is requested by its own unqualified key and comes from outside this module;
     * the Jackson factory is not used on this path.
     */
    private Binding<GraphQLConverter> converter;

    private final ApiModule module;

    public ProvideGraphQLRetrofitProvidesAdapter(ApiModule module) {
      super("@com.fentabex.redo.data.api.annotations.GraphQL()/retrofit2.Retrofit", true, "com.fentabex.redo.data.api.ApiModule", "provideGraphQLRetrofit");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // The three requestBinding calls are independent, so their order only affects the order of
      // error reports, not the result.
      baseUrl = (Binding<String>) linker.requestBinding("@com.fentabex.redo.data.api.annotations.GraphQL()/java.lang.String", ApiModule.class, getClass().getClassLoader());
      client = (Binding<OkHttpClient>) linker.requestBinding("@com.fentabex.redo.data.api.annotations.GraphQL()/okhttp3.OkHttpClient", ApiModule.class, getClass().getClassLoader());
      converter = (Binding<GraphQLConverter>) linker.requestBinding("com.fentabex.redo.data.api.GraphQLConverter", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Listing all three dependencies lets validation catch a missing GraphQLConverter or
      // GraphQLInterceptor before the first get.
      getBindings.add(baseUrl);
      getBindings.add(client);
      getBindings.add(converter);
    }

    @Override public Retrofit get() {
      // Arguments are passed as base URL, client and converter, matching the parameter order of
      // provideGraphQLRetrofit; swapping the two bindings of the same type would not compile, but
      // changing the key strings would silently route other values in.
      return module.provideGraphQLRetrofit(baseUrl.get(), client.get(), converter.get());
    }
  }

  /**
   * Builds the LoveSeeker Retrofit; it differs from the GraphQL one in all three inputs: URL,
   * client and converter.
   */
  public static final class ProvideLoveseekerRetrofitProvidesAdapter extends ProvidesBinding<Retrofit>
      implements Provider<Retrofit> {
    /**
     * Bound to the LoveSeeker String key, which is the second base URL binding.
     */
    private Binding<String> baseUrl;

    private Binding<OkHttpClient> client;

    private Binding<JacksonConverterFactory> converter;

    private final ApiModule module;

    public ProvideLoveseekerRetrofitProvidesAdapter(ApiModule module) {
      super("@com.fentabex.redo.data.api.annotations.LoveSeeker()/retrofit2.Retrofit", true, "com.fentabex.redo.data.api.ApiModule", "provideLoveseekerRetrofit");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      baseUrl = (Binding<String>) linker.requestBinding("@com.fentabex.redo.data.api.annotations.LoveSeeker()/java.lang.String", ApiModule.class, getClass().getClassLoader());
      // Requests the NoCacheClient key, not a LoveSeeker-qualified client; no LoveSeeker
      // OkHttpClient binding exists here.
      client = (Binding<OkHttpClient>) linker.requestBinding("@com.fentabex.redo.data.api.annotations.NoCacheClient()/okhttp3.OkHttpClient", ApiModule.class, getClass().getClassLoader());
      converter = (Binding<JacksonConverterFactory>) linker.requestBinding("retrofit2.converter.jackson.JacksonConverterFactory", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(baseUrl);
      getBindings.add(client);
      getBindings.add(converter);
    }

    @Override public Retrofit get() {
      // Calls provideLoveseekerRetrofit, which shares createAdapter with the GraphQL path, so both
      // Retrofit instances get the same call adapter setup.
      return module.provideLoveseekerRetrofit(baseUrl.get(), client.get(), converter.get());
    }
  }

  /**
   * Builds the cached GraphQL HTTP client from the Application and a GraphQLInterceptor.
   */
  public static final class ProvideGraphQLClientProvidesAdapter extends ProvidesBinding<OkHttpClient>
      implements Provider<OkHttpClient> {
    /**
     * Application is requested separately from Context, so the graph must bind both keys even if
     * they refer to one object.
     */
    private Binding<Application> app;

    /**
     * Bound from outside this module under its unqualified class key.
     */
    private Binding<GraphQLInterceptor> interceptor;

    private final ApiModule module;

    public ProvideGraphQLClientProvidesAdapter(ApiModule module) {
      super("@com.fentabex.redo.data.api.annotations.GraphQL()/okhttp3.OkHttpClient", true, "com.fentabex.redo.data.api.ApiModule", "provideGraphQLClient");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Requests Application first and the interceptor second; get reads them in the same order
      // for the provideGraphQLClient parameters.
      app = (Binding<Application>) linker.requestBinding("android.app.Application", ApiModule.class, getClass().getClassLoader());
      interceptor = (Binding<GraphQLInterceptor>) linker.requestBinding("com.fentabex.redo.data.api.GraphQLInterceptor", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
      getBindings.add(interceptor);
    }

    @Override public OkHttpClient get() {
      // Because of the singleton flag, every GraphQL service shares this one client through the
      // GraphQL Retrofit.
      return module.provideGraphQLClient(app.get(), interceptor.get());
    }
  }

  /**
   * Builds the no-cache client. This is the only binding here without an attach or getDependencies
   * override, because the provider method takes no arguments, so the inherited no-op versions
   * suffice.
   */
  public static final class ProvideNoCacheClientProvidesAdapter extends ProvidesBinding<OkHttpClient>
      implements Provider<OkHttpClient> {
    /**
     * The only state is the module reference; no dependency fields exist to be linked.
     */
    private final ApiModule module;

    public ProvideNoCacheClientProvidesAdapter(ApiModule module) {
      // Even with no dependencies, the binding is still a singleton, so one client instance backs
      // the LoveSeeker Retrofit.
      super("@com.fentabex.redo.data.api.annotations.NoCacheClient()/okhttp3.OkHttpClient", true, "com.fentabex.redo.data.api.ApiModule", "provideNoCacheClient");
      this.module = module;
      setLibrary(true);
    }

    @Override public OkHttpClient get() {
      // Safe to call without prior linking because it reads no dependency bindings.
      return module.provideNoCacheClient();
    }
  }

  /**
   * First of the service bindings. Each has one Retrofit field, requests a qualified Retrofit key
   * in attach and asks the module to create the interface from it.
   */
  public static final class ProvideSignInServiceProvidesAdapter extends ProvidesBinding<SignInService>
      implements Provider<SignInService> {
    /**
     * Holds the GraphQL Retrofit binding once attach has run.
     */
    private Binding<Retrofit> retrofit;
    private final ApiModule module;

    public ProvideSignInServiceProvidesAdapter(ApiModule module) {
      super("com.fentabex.redo.data.api.SignInService", true, "com.fentabex.redo.data.api.ApiModule", "provideSignInService");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Requesting the GraphQL Retrofit key pulls in the URL, client and converter chain
      // indirectly; getDependencies lists only the direct Retrofit binding.
      retrofit = (Binding<Retrofit>) linker.requestBinding("@com.fentabex.redo.data.api.annotations.GraphQL()/retrofit2.Retrofit", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Only the direct dependency is reported; the Retrofit binding reports its own dependencies
      // in turn.
      getBindings.add(retrofit);
    }

    @Override public SignInService get() {
      // The returned object comes from the module's retrofit.create call, cached by the singleton
      // flag.
      return module.provideSignInService(retrofit.get());
    }
  }

  /**
   * Same shape as the SignInService binding; both share the GraphQL Retrofit singleton.
   */
  public static final class ProvideRegisterServiceProvidesAdapter extends ProvidesBinding<RegisterService>
      implements Provider<RegisterService> {
    private Binding<Retrofit> retrofit;
    private final ApiModule module;

    public ProvideRegisterServiceProvidesAdapter(ApiModule module) {
      super("com.fentabex.redo.data.api.RegisterService", true, "com.fentabex.redo.data.api.ApiModule", "provideRegisterService");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Key string identical to the one in every GraphQL service binding; a typo here would
      // request a key that nothing binds.
      retrofit = (Binding<Retrofit>) linker.requestBinding("@com.fentabex.redo.data.api.annotations.GraphQL()/retrofit2.Retrofit", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(retrofit);
    }

    @Override public RegisterService get() {
      // Delegates to provideRegisterService with the linked Retrofit.
      return module.provideRegisterService(retrofit.get());
    }
  }

  /**
   * Binds ForgotPasswordService to an instance created from the GraphQL Retrofit.
   */
  public static final class ProvideForgotPasswordServiceProvidesAdapter extends ProvidesBinding<ForgotPasswordService>
      implements Provider<ForgotPasswordService> {
    private Binding<Retrofit> retrofit;
    private final ApiModule module;

    public ProvideForgotPasswordServiceProvidesAdapter(ApiModule module) {
      super("com.fentabex.redo.data.api.ForgotPasswordService", true, "com.fentabex.redo.data.api.ApiModule", "provideForgotPasswordService");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      retrofit = (Binding<Retrofit>) linker.requestBinding("@com.fentabex.redo.data.api.annotations.GraphQL()/retrofit2.Retrofit", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(retrofit);
    }

    @Override public ForgotPasswordService get() {
      // One instance per graph, due to the singleton flag in the constructor.
      return module.provideForgotPasswordService(retrofit.get());
    }
  }

  /**
   * The only service binding that depends on the LoveSeeker Retrofit, so its calls go to the
   * LoveSeeker base URL through the no-cache client and the Jackson converter.
   */
  public static final class ProvideLoveSeekerServiceProvidesAdapter extends ProvidesBinding<LoveSeekerService>
      implements Provider<LoveSeekerService> {
    private Binding<Retrofit> retrofit;
    private final ApiModule module;

    public ProvideLoveSeekerServiceProvidesAdapter(ApiModule module) {
      super("com.fentabex.redo.data.api.LoveSeekerService", true, "com.fentabex.redo.data.api.ApiModule", "provideLoveSeekerService");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Uses the LoveSeeker-qualified Retrofit key; changing it to the GraphQL key would compile
      // but send this service's requests through the GraphQL client and converter.
      retrofit = (Binding<Retrofit>) linker.requestBinding("@com.fentabex.redo.data.api.annotations.LoveSeeker()/retrofit2.Retrofit", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(retrofit);
    }

    @Override public LoveSeekerService get() {
      // The result shares nothing with the GraphQL services except the Context that supplied both
      // base URLs.
      return module.provideLoveSeekerService(retrofit.get());
    }
  }

  /**
   * Binds FavoritesService through the GraphQL Retrofit, like the add and remove favorite bindings
   * further down.
   */
  public static final class ProvideFavoritesServiceProvidesAdapter extends ProvidesBinding<FavoritesService>
      implements Provider<FavoritesService> {
    private Binding<Retrofit> retrofit;
    private final ApiModule module;

    public ProvideFavoritesServiceProvidesAdapter(ApiModule module) {
      super("com.fentabex.redo.data.api.FavoritesService", true, "com.fentabex.redo.data.api.ApiModule", "provideFavoritesService");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      retrofit = (Binding<Retrofit>) linker.requestBinding("@com.fentabex.redo.data.api.annotations.GraphQL()/retrofit2.Retrofit", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(retrofit);
    }

    @Override public FavoritesService get() {
      // Resolves the Retrofit binding at call time; attach must already have run.
      return module.provideFavoritesService(retrofit.get());
    }
  }

  /**
   * Binds LoyaltyAuditsService; GraphQL-backed like the other two loyalty services.
   */
  public static final class ProvideLoyaltyAuditsServiceProvidesAdapter extends ProvidesBinding<LoyaltyAuditsService>
      implements Provider<LoyaltyAuditsService> {
    private Binding<Retrofit> retrofit;
    private final ApiModule module;

    public ProvideLoyaltyAuditsServiceProvidesAdapter(ApiModule module) {
      super("com.fentabex.redo.data.api.LoyaltyAuditsService", true, "com.fentabex.redo.data.api.ApiModule", "provideLoyaltyAuditsService");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      retrofit = (Binding<Retrofit>) linker.requestBinding("@com.fentabex.redo.data.api.annotations.GraphQL()/retrofit2.Retrofit", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(retrofit);
    }

    @Override public LoyaltyAuditsService get() {
      // The module calls retrofit.create for the interface; the singleton flag keeps the result
      // for reuse.
      return module.provideLoyaltyAuditsService(retrofit.get());
    }
  }

  /**
   * Binds LoyaltyActionsService through the shared GraphQL Retrofit.
   */
  public static final class ProvideLoyaltyActionsServiceProvidesAdapter extends ProvidesBinding<LoyaltyActionsService>
      implements Provider<LoyaltyActionsService> {
    private Binding<Retrofit> retrofit;
    private final ApiModule module;

    public ProvideLoyaltyActionsServiceProvidesAdapter(ApiModule module) {
      super("com.fentabex.redo.data.api.LoyaltyActionsService", true, "com.fentabex.redo.data.api.ApiModule", "provideLoyaltyActionsService");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      retrofit = (Binding<Retrofit>) linker.requestBinding("@com.fentabex.redo.data.api.annotations.GraphQL()/retrofit2.Retrofit", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(retrofit);
    }

    @Override public LoyaltyActionsService get() {
      // Delegates to provideLoyaltyActionsService.
      return module.provideLoyaltyActionsService(retrofit.get());
    }
  }

  /**
   * Binds LoyaltyPrizesService through the shared GraphQL Retrofit.
   */
  public static final class ProvideLoyaltyPrizesServiceProvidesAdapter extends ProvidesBinding<LoyaltyPrizesService>
      implements Provider<LoyaltyPrizesService> {
    private Binding<Retrofit> retrofit;
    private final ApiModule module;

    public ProvideLoyaltyPrizesServiceProvidesAdapter(ApiModule module) {
      super("com.fentabex.redo.data.api.LoyaltyPrizesService", true, "com.fentabex.redo.data.api.ApiModule", "provideLoyaltyPrizesService");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      retrofit = (Binding<Retrofit>) linker.requestBinding("@com.fentabex.redo.data.api.annotations.GraphQL()/retrofit2.Retrofit", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(retrofit);
    }

    @Override public LoyaltyPrizesService get() {
      // Delegates to provideLoyaltyPrizesService.
      return module.provideLoyaltyPrizesService(retrofit.get());
    }
  }

  /**
   * The key is the singular AddFavoriteService, while the class and module method names use the
   * plural, so searching for one spelling misses the other.
   */
  public static final class ProvideAddFavoritesServiceProvidesAdapter extends ProvidesBinding<AddFavoriteService>
      implements Provider<AddFavoriteService> {
    private Binding<Retrofit> retrofit;
    private final ApiModule module;

    public ProvideAddFavoritesServiceProvidesAdapter(ApiModule module) {
      // The method name recorded here must match the plural module method name,
      // provideAddFavoritesService.
      super("com.fentabex.redo.data.api.AddFavoriteService", true, "com.fentabex.redo.data.api.ApiModule", "provideAddFavoritesService");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      retrofit = (Binding<Retrofit>) linker.requestBinding("@com.fentabex.redo.data.api.annotations.GraphQL()/retrofit2.Retrofit", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(retrofit);
    }

    @Override public AddFavoriteService get() {
      // Returns the AddFavoriteService built from the GraphQL Retrofit.
      return module.provideAddFavoritesService(retrofit.get());
    }
  }

  /**
   * Binds MyCouponsService; the coupon bindings further down use the same GraphQL Retrofit.
   */
  public static final class ProvideMyCouponsServiceProvidesAdapter extends ProvidesBinding<MyCouponsService>
      implements Provider<MyCouponsService> {
    private Binding<Retrofit> retrofit;
    private final ApiModule module;

    public ProvideMyCouponsServiceProvidesAdapter(ApiModule module) {
      super("com.fentabex.redo.data.api.MyCouponsService", true, "com.fentabex.redo.data.api.ApiModule", "provideMyCouponsService");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      retrofit = (Binding<Retrofit>) linker.requestBinding("@com.fentabex.redo.data.api.annotations.GraphQL()/retrofit2.Retrofit", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(retrofit);
    }

    @Override public MyCouponsService get() {
      // Delegates to provideMyCouponsService.
      return module.provideMyCouponsService(retrofit.get());
    }
  }

  /**
   * Binds ReportContentErrorService through the GraphQL Retrofit.
   */
  public static final class ProvideReportContentErrorServiceProvidesAdapter extends ProvidesBinding<ReportContentErrorService>
      implements Provider<ReportContentErrorService> {
    private Binding<Retrofit> retrofit;
    private final ApiModule module;

    public ProvideReportContentErrorServiceProvidesAdapter(ApiModule module) {
      super("com.fentabex.redo.data.api.ReportContentErrorService", true, "com.fentabex.redo.data.api.ApiModule", "provideReportContentErrorService");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      retrofit = (Binding<Retrofit>) linker.requestBinding("@com.fentabex.redo.data.api.annotations.GraphQL()/retrofit2.Retrofit", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(retrofit);
    }

    @Override public ReportContentErrorService get() {
      // Delegates to provideReportContentErrorService.
      return module.provideReportContentErrorService(retrofit.get());
    }
  }

  /**
   * Binds CreateReviewService through the GraphQL Retrofit.
   */
  public static final class ProvideCreateReviewServiceProvidesAdapter extends ProvidesBinding<CreateReviewService>
      implements Provider<CreateReviewService> {
    private Binding<Retrofit> retrofit;
    private final ApiModule module;

    public ProvideCreateReviewServiceProvidesAdapter(ApiModule module) {
      super("com.fentabex.redo.data.api.CreateReviewService", true, "com.fentabex.redo.data.api.ApiModule", "provideCreateReviewService");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      retrofit = (Binding<Retrofit>) linker.requestBinding("@com.fentabex.redo.data.api.annotations.GraphQL()/retrofit2.Retrofit", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(retrofit);
    }

    @Override public CreateReviewService get() {
      // Delegates to provideCreateReviewService.
      return module.provideCreateReviewService(retrofit.get());
    }
  }

  /**
   * Binds RestaurantProfileService through the GraphQL Retrofit.
   */
  public static final class ProvideRestaurantProfileServiceProvidesAdapter extends ProvidesBinding<RestaurantProfileService>
      implements Provider<RestaurantProfileService> {
    private Binding<Retrofit> retrofit;
    private final ApiModule module;

    public ProvideRestaurantProfileServiceProvidesAdapter(ApiModule module) {
      super("com.fentabex.redo.data.api.RestaurantProfileService", true, "com.fentabex.redo.data.api.ApiModule", "provideRestaurantProfileService");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      retrofit = (Binding<Retrofit>) linker.requestBinding("@com.fentabex.redo.data.api.annotations.GraphQL()/retrofit2.Retrofit", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(retrofit);
    }

    @Override public RestaurantProfileService get() {
      // Delegates to provideRestaurantProfileService.
      return module.provideRestaurantProfileService(retrofit.get());
    }
  }

  /**
   * Binds the plural RestaurantReviewPhotosService; a separate binding near the end serves the
   * singular RestaurantReviewPhotoService, and the two keys are distinct.
   */
  public static final class ProvideRestaurantReviewPhotosServiceProvidesAdapter extends ProvidesBinding<RestaurantReviewPhotosService>
      implements Provider<RestaurantReviewPhotosService> {
    private Binding<Retrofit> retrofit;
    private final ApiModule module;

    public ProvideRestaurantReviewPhotosServiceProvidesAdapter(ApiModule module) {
      super("com.fentabex.redo.data.api.RestaurantReviewPhotosService", true, "com.fentabex.redo.data.api.ApiModule", "provideRestaurantReviewPhotosService");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      retrofit = (Binding<Retrofit>) linker.requestBinding("@com.fentabex.redo.data.api.annotations.GraphQL()/retrofit2.Retrofit", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(retrofit);
    }

    @Override public RestaurantReviewPhotosService get() {
      // Delegates to provideRestaurantReviewPhotosService.
      return module.provideRestaurantReviewPhotosService(retrofit.get());
    }
  }

  /**
   * Binds AvailabilityService; the AvailableDiners and AvailableDates services near the end are
   * separate keys.
   */
  public static final class ProvideAvailabilityServiceProvidesAdapter extends ProvidesBinding<AvailabilityService>
      implements Provider<AvailabilityService> {
    private Binding<Retrofit> retrofit;
    private final ApiModule module;

    public ProvideAvailabilityServiceProvidesAdapter(ApiModule module) {
      super("com.fentabex.redo.data.api.AvailabilityService", true, "com.fentabex.redo.data.api.ApiModule", "provideAvailabilityService");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      retrofit = (Binding<Retrofit>) linker.requestBinding("@com.fentabex.redo.data.api.annotations.GraphQL()/retrofit2.Retrofit", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(retrofit);
    }

    @Override public AvailabilityService get() {
      // Delegates to provideAvailabilityService.
      return module.provideAvailabilityService(retrofit.get());
    }
  }

  /**
   * Binds SearchRestaurantsService through the GraphQL Retrofit.
   */
  public static final class ProvideSearchRestaurantsServiceProvidesAdapter extends ProvidesBinding<SearchRestaurantsService>
      implements Provider<SearchRestaurantsService> {
    private Binding<Retrofit> retrofit;
    private final ApiModule module;

    public ProvideSearchRestaurantsServiceProvidesAdapter(ApiModule module) {
      super("com.fentabex.redo.data.api.SearchRestaurantsService", true, "com.fentabex.redo.data.api.ApiModule", "provideSearchRestaurantsService");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      retrofit = (Binding<Retrofit>) linker.requestBinding("@com.fentabex.redo.data.api.annotations.GraphQL()/retrofit2.Retrofit", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(retrofit);
    }

    @Override public SearchRestaurantsService get() {
      // Delegates to provideSearchRestaurantsService.
      return module.provideSearchRestaurantsService(retrofit.get());
    }
  }

  /**
   * Like the add binding, the class and method use the plural while the key is the singular
   * RemoveFavoriteService.
   */
  public static final class ProvideRemoveFavoritesServiceProvidesAdapter extends ProvidesBinding<RemoveFavoriteService>
      implements Provider<RemoveFavoriteService> {
    private Binding<Retrofit> retrofit;
    private final ApiModule module;

    public ProvideRemoveFavoritesServiceProvidesAdapter(ApiModule module) {
      // The recorded method name provideRemoveFavoritesService matches the module method called in
      // get.
      super("com.fentabex.redo.data.api.RemoveFavoriteService", true, "com.fentabex.redo.data.api.ApiModule", "provideRemoveFavoritesService");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      retrofit = (Binding<Retrofit>) linker.requestBinding("@com.fentabex.redo.data.api.annotations.GraphQL()/retrofit2.Retrofit", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(retrofit);
    }

    @Override public RemoveFavoriteService get() {
      // Returns the RemoveFavoriteService built from the GraphQL Retrofit.
      return module.provideRemoveFavoritesService(retrofit.get());
    }
  }

  /**
   * Binds MyReviewsService through the GraphQL Retrofit.
   */
  public static final class ProvideMyReviewsServiceProvidesAdapter extends ProvidesBinding<MyReviewsService>
      implements Provider<MyReviewsService> {
    private Binding<Retrofit> retrofit;
    private final ApiModule module;

    public ProvideMyReviewsServiceProvidesAdapter(ApiModule module) {
      super("com.fentabex.redo.data.api.MyReviewsService", true, "com.fentabex.redo.data.api.ApiModule", "provideMyReviewsService");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      retrofit = (Binding<Retrofit>) linker.requestBinding("@com.fentabex.redo.data.api.annotations.GraphQL()/retrofit2.Retrofit", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(retrofit);
    }

    @Override public MyReviewsService get() {
      // Delegates to provideMyReviewsService.
      return module.provideMyReviewsService(retrofit.get());
    }
  }

  /**
   * Binds SuggestedService through the GraphQL Retrofit.
   */
  public static final class ProvideSuggestedServiceProvidesAdapter extends ProvidesBinding<SuggestedService>
      implements Provider<SuggestedService> {
    private Binding<Retrofit> retrofit;
    private final ApiModule module;

    public ProvideSuggestedServiceProvidesAdapter(ApiModule module) {
      super("com.fentabex.redo.data.api.SuggestedService", true, "com.fentabex.redo.data.api.ApiModule", "provideSuggestedService");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      retrofit = (Binding<Retrofit>) linker.requestBinding("@com.fentabex.redo.data.api.annotations.GraphQL()/retrofit2.Retrofit", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(retrofit);
    }

    @Override public SuggestedService get() {
      // Delegates to provideSuggestedService.
      return module.provideSuggestedService(retrofit.get());
    }
  }

  /**
   * Binds RestaurantReviewsService through the GraphQL Retrofit.
   */
  public static final class ProvideRestaurantReviewsServiceProvidesAdapter extends ProvidesBinding<RestaurantReviewsService>
      implements Provider<RestaurantReviewsService> {
    private Binding<Retrofit> retrofit;
    private final ApiModule module;

    public ProvideRestaurantReviewsServiceProvidesAdapter(ApiModule module) {
      super("com.fentabex.redo.data.api.RestaurantReviewsService", true, "com.fentabex.redo.data.api.ApiModule", "provideRestaurantReviewsService");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      retrofit = (Binding<Retrofit>) linker.requestBinding("@com.fentabex.redo.data.api.annotations.GraphQL()/retrofit2.Retrofit", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(retrofit);
    }

    @Override public RestaurantReviewsService get() {
      // Delegates to provideRestaurantReviewsService.
      return module.provideRestaurantReviewsService(retrofit.get());
    }
  }

  /**
   * Binds FacetsService through the GraphQL Retrofit.
   */
  public static final class ProvideFacetsServiceProvidesAdapter extends ProvidesBinding<FacetsService>
      implements Provider<FacetsService> {
    private Binding<Retrofit> retrofit;
    private final ApiModule module;

    public ProvideFacetsServiceProvidesAdapter(ApiModule module) {
      super("com.fentabex.redo.data.api.FacetsService", true, "com.fentabex.redo.data.api.ApiModule", "provideFacetsService");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      retrofit = (Binding<Retrofit>) linker.requestBinding("@com.fentabex.redo.data.api.annotations.GraphQL()/retrofit2.Retrofit", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(retrofit);
    }

    @Override public FacetsService get() {
      // Delegates to provideFacetsService.
      return module.provideFacetsService(retrofit.get());
    }
  }

  /**
   * Binds UserProfileService; the MeService binding later is a separate key on the same Retrofit.
   */
  public static final class ProvideUserProfileServiceProvidesAdapter extends ProvidesBinding<UserProfileService>
      implements Provider<UserProfileService> {
    private Binding<Retrofit> retrofit;
    private final ApiModule module;

    public ProvideUserProfileServiceProvidesAdapter(ApiModule module) {
      super("com.fentabex.redo.data.api.UserProfileService", true, "com.fentabex.redo.data.api.ApiModule", "provideUserProfileService");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      retrofit = (Binding<Retrofit>) linker.requestBinding("@com.fentabex.redo.data.api.annotations.GraphQL()/retrofit2.Retrofit", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(retrofit);
    }

    @Override public UserProfileService get() {
      // Delegates to provideUserProfileService.
      return module.provideUserProfileService(retrofit.get());
    }
  }

  /**
   * Binds HomeService through the GraphQL Retrofit.
   */
  public static final class ProvideHomeServiceProvidesAdapter extends ProvidesBinding<HomeService>
      implements Provider<HomeService> {
    private Binding<Retrofit> retrofit;
    private final ApiModule module;

    public ProvideHomeServiceProvidesAdapter(ApiModule module) {
      super("com.fentabex.redo.data.api.HomeService", true, "com.fentabex.redo.data.api.ApiModule", "provideHomeService");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      retrofit = (Binding<Retrofit>) linker.requestBinding("@com.fentabex.redo.data.api.annotations.GraphQL()/retrofit2.Retrofit", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(retrofit);
    }

    @Override public HomeService get() {
      // Delegates to provideHomeService.
      return module.provideHomeService(retrofit.get());
    }
  }

  /**
   * Binds CreateReservationService. The reservation bindings for create, cancel, list and get all
   * share the GraphQL Retrofit.
   */
  public static final class ProvideCreateReservationServiceProvidesAdapter extends ProvidesBinding<CreateReservationService>
      implements Provider<CreateReservationService> {
    private Binding<Retrofit> retrofit;
    private final ApiModule module;

    public ProvideCreateReservationServiceProvidesAdapter(ApiModule module) {
      super("com.fentabex.redo.data.api.CreateReservationService", true, "com.fentabex.redo.data.api.ApiModule", "provideCreateReservationService");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      retrofit = (Binding<Retrofit>) linker.requestBinding("@com.fentabex.redo.data.api.annotations.GraphQL()/retrofit2.Retrofit", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(retrofit);
    }

    @Override public CreateReservationService get() {
      // Delegates to provideCreateReservationService.
      return module.provideCreateReservationService(retrofit.get());
    }
  }

  /**
   * Binds GetCouponAvailabilityService through the GraphQL Retrofit.
   */
  public static final class ProvideGetCouponAvailabilityServiceProvidesAdapter extends ProvidesBinding<GetCouponAvailabilityService>
      implements Provider<GetCouponAvailabilityService> {
    private Binding<Retrofit> retrofit;
    private final ApiModule module;

    public ProvideGetCouponAvailabilityServiceProvidesAdapter(ApiModule module) {
      super("com.fentabex.redo.data.api.GetCouponAvailabilityService", true, "com.fentabex.redo.data.api.ApiModule", "provideGetCouponAvailabilityService");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      retrofit = (Binding<Retrofit>) linker.requestBinding("@com.fentabex.redo.data.api.annotations.GraphQL()/retrofit2.Retrofit", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(retrofit);
    }

    @Override public GetCouponAvailabilityService get() {
      // Delegates to provideGetCouponAvailabilityService.
      return module.provideGetCouponAvailabilityService(retrofit.get());
    }
  }

  /**
   * Binds CreateCouponService through the GraphQL Retrofit.
   */
  public static final class ProvideCreateCouponServiceProvidesAdapter extends ProvidesBinding<CreateCouponService>
      implements Provider<CreateCouponService> {
    private Binding<Retrofit> retrofit;
    private final ApiModule module;

    public ProvideCreateCouponServiceProvidesAdapter(ApiModule module) {
      super("com.fentabex.redo.data.api.CreateCouponService", true, "com.fentabex.redo.data.api.ApiModule", "provideCreateCouponService");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      retrofit = (Binding<Retrofit>) linker.requestBinding("@com.fentabex.redo.data.api.annotations.GraphQL()/retrofit2.Retrofit", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(retrofit);
    }

    @Override public CreateCouponService get() {
      // Delegates to provideCreateCouponService.
      return module.provideCreateCouponService(retrofit.get());
    }
  }

  /**
   * Binds CancelReservationService through the GraphQL Retrofit.
   */
  public static final class ProvideCancelReservationServiceProvidesAdapter extends ProvidesBinding<CancelReservationService>
      implements Provider<CancelReservationService> {
    private Binding<Retrofit> retrofit;
    private final ApiModule module;

    public ProvideCancelReservationServiceProvidesAdapter(ApiModule module) {
      super("com.fentabex.redo.data.api.CancelReservationService", true, "com.fentabex.redo.data.api.ApiModule", "provideCancelReservationService");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      retrofit = (Binding<Retrofit>) linker.requestBinding("@com.fentabex.redo.data.api.annotations.GraphQL()/retrofit2.Retrofit", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(retrofit);
    }

    @Override public CancelReservationService get() {
      // Delegates to provideCancelReservationService.
      return module.provideCancelReservationService(retrofit.get());
    }
  }

  /**
   * Binds ConfigurationsService through the GraphQL Retrofit.
   */
  public static final class ProvideConfigurationsServiceProvidesAdapter extends ProvidesBinding<ConfigurationsService>
      implements Provider<ConfigurationsService> {
    private Binding<Retrofit> retrofit;
    private final ApiModule module;

    public ProvideConfigurationsServiceProvidesAdapter(ApiModule module) {
      super("com.fentabex.redo.data.api.ConfigurationsService", true, "com.fentabex.redo.data.api.ApiModule", "provideConfigurationsService");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      retrofit = (Binding<Retrofit>) linker.requestBinding("@com.fentabex.redo.data.api.annotations.GraphQL()/retrofit2.Retrofit", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(retrofit);
    }

    @Override public ConfigurationsService get() {
      // Delegates to provideConfigurationsService.
      return module.provideConfigurationsService(retrofit.get());
    }
  }

  /**
   * Binds MyReservationsService through the GraphQL Retrofit.
   */
  public static final class ProvideMyReservationsServiceProvidesAdapter extends ProvidesBinding<MyReservationsService>
      implements Provider<MyReservationsService> {
    private Binding<Retrofit> retrofit;
    private final ApiModule module;

    public ProvideMyReservationsServiceProvidesAdapter(ApiModule module) {
      super("com.fentabex.redo.data.api.MyReservationsService", true, "com.fentabex.redo.data.api.ApiModule", "provideMyReservationsService");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      retrofit = (Binding<Retrofit>) linker.requestBinding("@com.fentabex.redo.data.api.annotations.GraphQL()/retrofit2.Retrofit", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(retrofit);
    }

    @Override public MyReservationsService get() {
      // Delegates to provideMyReservationsService.
      return module.provideMyReservationsService(retrofit.get());
    }
  }

  /**
   * Binds GetReservationService through the GraphQL Retrofit.
   */
  public static final class ProvideGetReservationServiceProvidesAdapter extends ProvidesBinding<GetReservationService>
      implements Provider<GetReservationService> {
    private Binding<Retrofit> retrofit;
    private final ApiModule module;

    public ProvideGetReservationServiceProvidesAdapter(ApiModule module) {
      super("com.fentabex.redo.data.api.GetReservationService", true, "com.fentabex.redo.data.api.ApiModule", "provideGetReservationService");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      retrofit = (Binding<Retrofit>) linker.requestBinding("@com.fentabex.redo.data.api.annotations.GraphQL()/retrofit2.Retrofit", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(retrofit);
    }

    @Override public GetReservationService get() {
      // Delegates to provideGetReservationService.
      return module.provideGetReservationService(retrofit.get());
    }
  }

  /**
   * Binds the singular RestaurantReviewPhotoService, distinct from the plural key bound earlier.
   */
  public static final class ProvideRestaurantReviewPhotoServiceProvidesAdapter extends ProvidesBinding<RestaurantReviewPhotoService>
      implements Provider<RestaurantReviewPhotoService> {
    private Binding<Retrofit> retrofit;
    private final ApiModule module;

    public ProvideRestaurantReviewPhotoServiceProvidesAdapter(ApiModule module) {
      super("com.fentabex.redo.data.api.RestaurantReviewPhotoService", true, "com.fentabex.redo.data.api.ApiModule", "provideRestaurantReviewPhotoService");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      retrofit = (Binding<Retrofit>) linker.requestBinding("@com.fentabex.redo.data.api.annotations.GraphQL()/retrofit2.Retrofit", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(retrofit);
    }

    @Override public RestaurantReviewPhotoService get() {
      // Delegates to provideRestaurantReviewPhotoService.
      return module.provideRestaurantReviewPhotoService(retrofit.get());
    }
  }

  /**
   * Binds AutocompleteService through the GraphQL Retrofit.
   */
  public static final class ProvideAutocompleteServiceProvidesAdapter extends ProvidesBinding<AutocompleteService>
      implements Provider<AutocompleteService> {
    private Binding<Retrofit> retrofit;
    private final ApiModule module;

    public ProvideAutocompleteServiceProvidesAdapter(ApiModule module) {
      super("com.fentabex.redo.data.api.AutocompleteService", true, "com.fentabex.redo.data.api.ApiModule", "provideAutocompleteService");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      retrofit = (Binding<Retrofit>) linker.requestBinding("@com.fentabex.redo.data.api.annotations.GraphQL()/retrofit2.Retrofit", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(retrofit);
    }

    @Override public AutocompleteService get() {
      // Delegates to provideAutocompleteService.
      return module.provideAutocompleteService(retrofit.get());
    }
  }

  /**
   * Binds MeService through the GraphQL Retrofit.
   */
  public static final class ProvideMeServiceProvidesAdapter extends ProvidesBinding<MeService>
      implements Provider<MeService> {
    private Binding<Retrofit> retrofit;
    private final ApiModule module;

    public ProvideMeServiceProvidesAdapter(ApiModule module) {
      super("com.fentabex.redo.data.api.MeService", true, "com.fentabex.redo.data.api.ApiModule", "provideMeService");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      retrofit = (Binding<Retrofit>) linker.requestBinding("@com.fentabex.redo.data.api.annotations.GraphQL()/retrofit2.Retrofit", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(retrofit);
    }

    @Override public MeService get() {
      // Delegates to provideMeService.
      return module.provideMeService(retrofit.get());
    }
  }

  /**
   * Binds CancelCouponService through the GraphQL Retrofit.
   */
  public static final class ProvideCancelCouponServiceProvidesAdapter extends ProvidesBinding<CancelCouponService>
      implements Provider<CancelCouponService> {
    private Binding<Retrofit> retrofit;
    private final ApiModule module;

    public ProvideCancelCouponServiceProvidesAdapter(ApiModule module) {
      super("com.fentabex.redo.data.api.CancelCouponService", true, "com.fentabex.redo.data.api.ApiModule", "provideCancelCouponService");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      retrofit = (Binding<Retrofit>) linker.requestBinding("@com.fentabex.redo.data.api.annotations.GraphQL()/retrofit2.Retrofit", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(retrofit);
    }

    @Override public CancelCouponService get() {
      // Delegates to provideCancelCouponService.
      return module.provideCancelCouponService(retrofit.get());
    }
  }

  /**
   * Binds AvailableDinersService through the GraphQL Retrofit.
   */
  public static final class ProvideAvailableDinersServiceProvidesAdapter extends ProvidesBinding<AvailableDinersService>
      implements Provider<AvailableDinersService> {
    private Binding<Retrofit> retrofit;
    private final ApiModule module;

    public ProvideAvailableDinersServiceProvidesAdapter(ApiModule module) {
      super("com.fentabex.redo.data.api.AvailableDinersService", true, "com.fentabex.redo.data.api.ApiModule", "provideAvailableDinersService");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      retrofit = (Binding<Retrofit>) linker.requestBinding("@com.fentabex.redo.data.api.annotations.GraphQL()/retrofit2.Retrofit", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(retrofit);
    }

    @Override public AvailableDinersService get() {
      // Delegates to provideAvailableDinersService.
      return module.provideAvailableDinersService(retrofit.get());
    }
  }

  /**
   * Last binding registered in getBindings. Like all but one service binding, it depends only on
   * the GraphQL Retrofit.
   */
  public static final class ProvideAvailableDatesServiceProvidesAdapter extends ProvidesBinding<AvailableDatesService>
      implements Provider<AvailableDatesService> {
    private Binding<Retrofit> retrofit;
    private final ApiModule module;

    public ProvideAvailableDatesServiceProvidesAdapter(ApiModule module) {
      super("com.fentabex.redo.data.api.AvailableDatesService", true, "com.fentabex.redo.data.api.ApiModule", "provideAvailableDatesService");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Same GraphQL Retrofit key as the other GraphQL services, so all of them share one
      // Retrofit, one OkHttpClient and one response cache.
      retrofit = (Binding<Retrofit>) linker.requestBinding("@com.fentabex.redo.data.api.annotations.GraphQL()/retrofit2.Retrofit", ApiModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(retrofit);
    }

    @Override public AvailableDatesService get() {
      // Delegates to provideAvailableDatesService, the last provider method in ApiModule.
      return module.provideAvailableDatesService(retrofit.get());
    }
  }
}
