/*
 * Dagger 1 binding for MainActivity that can construct the activity and also fill its injected
 * fields. attach resolves one binding for each injected field, plus a members binding for
 * BaseActivity. getDependencies reports all of them as members-injection dependencies. get and
 * injectMembers then read each binding to assign the fields. attach has to run before either of
 * them, because the binding fields start out null.
 */
package com.fentabex.redo.activity;

import com.fentabex.redo.deeplinking.DeepLinkingUtils;
import com.fentabex.redo.utils.FollowRestaurantUtils;
import com.fentabex.redo.utils.LoveSeeker;
import com.fentabex.redo.utils.MarketingCampaignsUtils;
import com.fentabex.redo.utils.ShowCaseUtils;
import com.fentabex.redo.utils.location.LocationUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MainActivity$$InjectAdapter extends Binding<MainActivity> implements MembersInjector<MainActivity>, Provider<MainActivity> {
    private Binding<LocationUtils> locationUtils;
    private Binding<LoveSeeker> loveSeeker;
    private Binding<FollowRestaurantUtils> followRestaurantUtils;
    private Binding<DeepLinkingUtils> deepLinkingUtils;
    private Binding<MarketingCampaignsUtils> marketingCampaignsUtils;
    private Binding<ShowCaseUtils> showCaseUtils;
    /**
     * Members binding of BaseActivity, used to fill the fields MainActivity inherits.
     */
    private Binding<BaseActivity> supertype;

    public MainActivity$$InjectAdapter() {
        // The first key provides instances and the second injects members into existing ones;
        // false marks this binding as not a singleton.
        super("com.fentabex.redo.activity.MainActivity", "members/com.fentabex.redo.activity.MainActivity", false, MainActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        // Each key is a fully qualified class name, and MainActivity is passed as the class that
        // requires the binding.
        locationUtils = (Binding<LocationUtils>) linker.requestBinding("com.fentabex.redo.utils.location.LocationUtils", MainActivity.class, getClass().getClassLoader());
        loveSeeker = (Binding<LoveSeeker>) linker.requestBinding("com.fentabex.redo.utils.LoveSeeker", MainActivity.class, getClass().getClassLoader());
        followRestaurantUtils = (Binding<FollowRestaurantUtils>) linker.requestBinding("com.fentabex.redo.utils.FollowRestaurantUtils", MainActivity.class, getClass().getClassLoader());
        deepLinkingUtils = (Binding<DeepLinkingUtils>) linker.requestBinding("com.fentabex.redo.deeplinking.DeepLinkingUtils", MainActivity.class, getClass().getClassLoader());
        marketingCampaignsUtils = (Binding<MarketingCampaignsUtils>) linker.requestBinding("com.fentabex.redo.utils.MarketingCampaignsUtils", MainActivity.class, getClass().getClassLoader());
        showCaseUtils = (Binding<ShowCaseUtils>) linker.requestBinding("com.fentabex.redo.utils.ShowCaseUtils", MainActivity.class, getClass().getClassLoader());
        // Uses the members key, so this binding injects BaseActivity's fields rather than
        // providing a BaseActivity instance.
        supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.fentabex.redo.activity.BaseActivity", MainActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(locationUtils);
        injectMembersBindings.add(loveSeeker);
        injectMembersBindings.add(followRestaurantUtils);
        injectMembersBindings.add(deepLinkingUtils);
        injectMembersBindings.add(marketingCampaignsUtils);
        injectMembersBindings.add(showCaseUtils);
        injectMembersBindings.add(supertype);
    }

    @Override
    public MainActivity get() {
        // Constructs with no arguments, then runs the same field injection used for an activity
        // the platform created.
        MainActivity result = new MainActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(MainActivity object) {
        object.locationUtils = locationUtils.get();
        object.loveSeeker = loveSeeker.get();
        object.followRestaurantUtils = followRestaurantUtils.get();
        object.deepLinkingUtils = deepLinkingUtils.get();
        object.marketingCampaignsUtils = marketingCampaignsUtils.get();
        object.showCaseUtils = showCaseUtils.get();
        supertype.injectMembers(object);
    }
}
