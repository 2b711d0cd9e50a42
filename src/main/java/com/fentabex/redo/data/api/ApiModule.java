/*
 * Builds the networking objects for two backends and one service object per API interface, all
 * marked singleton. Base URLs come from string resources. Two OkHttpClients are made through
 * DataModule, one with a response cache and the GraphQL interceptor and one with no cache policy.
 * Each client is paired with a converter through createAdapter to form a Retrofit instance. Every
 * service is then created from the GraphQL Retrofit, except LoveSeekerService, which uses the
 * LoveSeeker one.
 */
package com.fentabex.redo.data.api;

import android.app.Application;
import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fentabex.redo.R;
import com.fentabex.redo.data.DataModule;
import com.fentabex.redo.data.api.annotations.GraphQL;
import com.fentabex.redo.data.api.annotations.LoveSeeker;
import com.fentabex.redo.data.api.annotations.NoCacheClient;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

public final class ApiModule {

  /**
   * Shared by both Retrofit providers, so both get RxJava call adapters and differ only in URL,
   * client and converter. Retrofit rejects a base URL that does not parse, or one whose path does
   * not end in "/", by throwing IllegalArgumentException during graph resolution.
   */
  private static Retrofit createAdapter(String baseUrl, OkHttpClient client,
      Converter.Factory converterFactory) {
    // Registers the RxJava call adapter so interface methods can return RxJava types; the single
    // converter factory handles request and response bodies for every service on this instance.
    return new Retrofit.Builder().baseUrl(baseUrl)
        .client(client)
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .addConverterFactory(converterFactory)
        .build();
  }

  /**
   * Resolved once per graph; the resource value is read when first requested, not on each use.
   */
  @Singleton @GraphQL String provideGraphQLBaseUrl(Context context) {
    return context.getString(R.string.graphql_url);
  }

  /**
   * Reads the second base URL from resources.
   */
  @Singleton @LoveSeeker String provideLoveSeekerBaseUrl(Context context) {
    return context.getString(R.string.loveseeker_url);
  }

  /**
   * Wraps the graph's shared ObjectMapper, so its configuration applies to the LoveSeeker bodies.
   */
  @Singleton JacksonConverterFactory provideConverter(ObjectMapper objectMapper) {
    return JacksonConverterFactory.create(objectMapper);
  }

  /**
   * Uses GraphQLConverter as the Converter.Factory instead of the Jackson factory, so GraphQL
   * services parse bodies through that converter.
   */
  @Singleton @GraphQL Retrofit provideGraphQLRetrofit(@GraphQL String baseUrl,
      @GraphQL OkHttpClient client, GraphQLConverter converter) {
    return ApiModule.createAdapter(baseUrl, client, converter);
  }

  /**
   * Pairs the LoveSeeker URL with the client that has no cache policy.
   */
  @Singleton @LoveSeeker Retrofit provideLoveseekerRetrofit(@LoveSeeker String baseUrl,
      @NoCacheClient OkHttpClient client, JacksonConverterFactory converter) {
    return ApiModule.createAdapter(baseUrl, client, converter);
  }

  /**
   * Cache policy, BODY logging, the RETRY policy and the GraphQL interceptor are passed to
   * DataModule. The cache is named "graphql" and its size is 5242880 bytes, which is 5 × 1024 ×
   * 1024.
   */
  @Singleton @GraphQL OkHttpClient provideGraphQLClient(Application application,
      GraphQLInterceptor interceptor) {
    // 5 MB response cache
    return DataModule.createOkHttpClient(application,
        new DataModule.CachePolicy("graphql", 5242880L), HttpLoggingInterceptor.Level.BODY,
        DataModule.RetryPolicy.RETRY, interceptor);
  }

  /**
   * Takes no dependencies; passes null for both the Application and the cache policy, and no
   * interceptor.
   */
  @Singleton @NoCacheClient OkHttpClient provideNoCacheClient() {
    return DataModule.createOkHttpClient(null, null, HttpLoggingInterceptor.Level.BODY,
        DataModule.RetryPolicy.RETRY);
  }

  @Singleton SignInService provideSignInService(@GraphQL Retrofit retrofit) {
    return retrofit.create(SignInService.class);
  }

  @Singleton RegisterService provideRegisterService(@GraphQL Retrofit retrofit) {
    return retrofit.create(RegisterService.class);
  }

  @Singleton ForgotPasswordService provideForgotPasswordService(@GraphQL Retrofit retrofit) {
    return retrofit.create(ForgotPasswordService.class);
  }

  /**
   * The only service bound to the LoveSeeker Retrofit; all of the others take the GraphQL one.
   */
  @Singleton LoveSeekerService provideLoveSeekerService(@LoveSeeker Retrofit retrofit) {
    return retrofit.create(LoveSeekerService.class);
  }

  @Singleton FavoritesService provideFavoritesService(@GraphQL Retrofit retrofit) {
    return retrofit.create(FavoritesService.class);
  }

  @Singleton LoyaltyAuditsService provideLoyaltyAuditsService(@GraphQL Retrofit retrofit) {
    return retrofit.create(LoyaltyAuditsService.class);
  }

  @Singleton LoyaltyActionsService provideLoyaltyActionsService(@GraphQL Retrofit retrofit) {
    return retrofit.create(LoyaltyActionsService.class);
  }

  @Singleton LoyaltyPrizesService provideLoyaltyPrizesService(@GraphQL Retrofit retrofit) {
    return retrofit.create(LoyaltyPrizesService.class);
  }

  @Singleton AddFavoriteService provideAddFavoritesService(@GraphQL Retrofit retrofit) {
    return retrofit.create(AddFavoriteService.class);
  }

  @Singleton MyCouponsService provideMyCouponsService(@GraphQL Retrofit retrofit) {
    return retrofit.create(MyCouponsService.class);
  }

  @Singleton ReportContentErrorService provideReportContentErrorService(@GraphQL Retrofit retrofit) {
    return retrofit.create(ReportContentErrorService.class);
  }

  @Singleton CreateReviewService provideCreateReviewService(@GraphQL Retrofit retrofit) {
    return retrofit.create(CreateReviewService.class);
  }

  @Singleton RestaurantProfileService provideRestaurantProfileService(@GraphQL Retrofit retrofit) {
    return retrofit.create(RestaurantProfileService.class);
  }

  @Singleton RestaurantReviewPhotosService provideRestaurantReviewPhotosService(
      @GraphQL Retrofit retrofit) {
    return retrofit.create(RestaurantReviewPhotosService.class);
  }

  @Singleton AvailabilityService provideAvailabilityService(@GraphQL Retrofit retrofit) {
    return retrofit.create(AvailabilityService.class);
  }

  @Singleton SearchRestaurantsService provideSearchRestaurantsService(
      @GraphQL Retrofit retrofit) {
    return retrofit.create(SearchRestaurantsService.class);
  }

  @Singleton RemoveFavoriteService provideRemoveFavoritesService(
      @GraphQL Retrofit retrofit) {
    return retrofit.create(RemoveFavoriteService.class);
  }

  @Singleton MyReviewsService provideMyReviewsService(@GraphQL Retrofit retrofit) {
    return retrofit.create(MyReviewsService.class);
  }

  @Singleton SuggestedService provideSuggestedService(@GraphQL Retrofit retrofit) {
    return retrofit.create(SuggestedService.class);
  }

  @Singleton RestaurantReviewsService provideRestaurantReviewsService(
      @GraphQL Retrofit retrofit) {
    return retrofit.create(RestaurantReviewsService.class);
  }

  @Singleton FacetsService provideFacetsService(@GraphQL Retrofit retrofit) {
    return retrofit.create(FacetsService.class);
  }

  @Singleton UserProfileService provideUserProfileService(@GraphQL Retrofit retrofit) {
    return retrofit.create(UserProfileService.class);
  }

  @Singleton HomeService provideHomeService(@GraphQL Retrofit retrofit) {
    return retrofit.create(HomeService.class);
  }

  @Singleton CreateReservationService provideCreateReservationService(
      @GraphQL Retrofit retrofit) {
    return retrofit.create(CreateReservationService.class);
  }

  @Singleton GetCouponAvailabilityService provideGetCouponAvailabilityService(
      @GraphQL Retrofit retrofit) {
    return retrofit.create(GetCouponAvailabilityService.class);
  }

  @Singleton CreateCouponService provideCreateCouponService(@GraphQL Retrofit retrofit) {
    return retrofit.create(CreateCouponService.class);
  }

  @Singleton CancelReservationService provideCancelReservationService(
      @GraphQL Retrofit retrofit) {
    return retrofit.create(CancelReservationService.class);
  }

  @Singleton ConfigurationsService provideConfigurationsService(
      @GraphQL Retrofit retrofit) {
    return retrofit.create(ConfigurationsService.class);
  }

  @Singleton MyReservationsService provideMyReservationsService(
      @GraphQL Retrofit retrofit) {
    return retrofit.create(MyReservationsService.class);
  }

  @Singleton GetReservationService provideGetReservationService(
      @GraphQL Retrofit retrofit) {
    return retrofit.create(GetReservationService.class);
  }

  @Singleton RestaurantReviewPhotoService provideRestaurantReviewPhotoService(
      @GraphQL Retrofit retrofit) {
    return retrofit.create(RestaurantReviewPhotoService.class);
  }

  @Singleton AutocompleteService provideAutocompleteService(@GraphQL Retrofit retrofit) {
    return retrofit.create(AutocompleteService.class);
  }

  @Singleton MeService provideMeService(@GraphQL Retrofit retrofit) {
    return retrofit.create(MeService.class);
  }

  @Singleton CancelCouponService provideCancelCouponService(@GraphQL Retrofit retrofit) {
    return retrofit.create(CancelCouponService.class);
  }

  @Singleton AvailableDinersService provideAvailableDinersService(@GraphQL Retrofit retrofit) {
    return retrofit.create(AvailableDinersService.class);
  }

  @Singleton AvailableDatesService provideAvailableDatesService(@GraphQL Retrofit retrofit) {
    // Final provider; a new service needs a method here plus a binding registered in the adapter.
    return retrofit.create(AvailableDatesService.class);
  }
}
