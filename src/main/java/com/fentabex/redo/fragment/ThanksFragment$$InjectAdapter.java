/*
 * Supplies ThanksFragment instances to the Dagger object graph and fills their injected fields.
 * The linker first calls attach, which looks up one binding per dependency by its type-name key,
 * plus the members binding of BaseInteractiveFragment. Only after that can get or injectMembers
 * run, since both read those binding fields. getDependencies reports every binding as a
 * members-injection dependency. injectMembers copies each provided value into the fragment's
 * field, then hands the same object to the supertype binding.
 */
package com.fentabex.redo.fragment;

import com.fentabex.redo.data.FavoritesManager;
import com.fentabex.redo.data.repository.CancelReservationRepository;
import com.fentabex.redo.fragment.base.BaseInteractiveFragment;
import com.fentabex.redo.redodatelogic.RedoDateLogic;
import com.fentabex.redo.trackers.TrackingUtils;
import com.fentabex.redo.utils.DeviceUtils;
import com.fentabex.redo.utils.LoveSeeker;
import com.fentabex.redo.utils.ReservationsUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ThanksFragment$$InjectAdapter extends Binding<ThanksFragment> implements
		Provider<ThanksFragment>, MembersInjector<ThanksFragment> {
	private Binding<CancelReservationRepository> cancelReservationRepository;
	private Binding<TrackingUtils>               trackingUtils;
	private Binding<ReservationsUtils>           reservationsUtils;
	private Binding<DeviceUtils>                 deviceUtils;
	private Binding<LoveSeeker>                  loveSeeker;
	private Binding<FavoritesManager>            favoritesManager;
	private Binding<RedoDateLogic>               redoDateLogic;
	/**
	 * Members-injection binding of the parent class, so fields the base fragment declares are
	 * filled through its own adapter.
	 */
	private Binding<BaseInteractiveFragment>     supertype;

	public ThanksFragment$$InjectAdapter() {
		// The first key serves requests for a ThanksFragment instance; the second, with the
		// members/ prefix, serves requests to inject an existing one; false keeps the binding from
		// being a singleton.
		super("com.fentabex.redo.fragment.ThanksFragment", "members/com.fentabex.redo.fragment" +
				".ThanksFragment", false, ThanksFragment.class);
	}

	@Override
	public void attach(Linker linker) {
		cancelReservationRepository = (Binding<CancelReservationRepository>) linker.requestBinding("com.fentabex.redo.data.repository" +
				".CancelReservationRepository", ThanksFragment.class, getClass().getClassLoader());
		trackingUtils = (Binding<TrackingUtils>) linker.requestBinding("com.fentabex.redo.trackers.TrackingUtils",
				ThanksFragment.class, getClass().getClassLoader());
		reservationsUtils = (Binding<ReservationsUtils>) linker.requestBinding("com.fentabex.redo.utils.ReservationsUtils",
				ThanksFragment.class, getClass().getClassLoader());
		deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("com.fentabex.redo.utils.DeviceUtils", ThanksFragment
				.class, getClass().getClassLoader());
		loveSeeker = (Binding<LoveSeeker>) linker.requestBinding("com.fentabex.redo.utils.LoveSeeker", ThanksFragment
				.class, getClass().getClassLoader());
		favoritesManager = (Binding<FavoritesManager>) linker.requestBinding("com.fentabex.redo.data.FavoritesManager",
				ThanksFragment.class, getClass().getClassLoader());
		redoDateLogic = (Binding<RedoDateLogic>) linker.requestBinding("com.fentabex.redo.redodatelogic.RedoDateLogic",
				ThanksFragment.class, getClass().getClassLoader());
		// Requested under its members/ key because only field injection of the base class is
		// needed here, not construction.
		supertype = (Binding<BaseInteractiveFragment>) linker.requestBinding("members/com.fentabex.redo.fragment.base" +
				".BaseInteractiveFragment", ThanksFragment.class, getClass().getClassLoader(),
				false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// All eight bindings go into the members set and none into getBindings, since the fragment
		// is built with a no-argument constructor and every dependency arrives through fields.
		injectMembersBindings.add(cancelReservationRepository);
		injectMembersBindings.add(trackingUtils);
		injectMembersBindings.add(reservationsUtils);
		injectMembersBindings.add(deviceUtils);
		injectMembersBindings.add(loveSeeker);
		injectMembersBindings.add(favoritesManager);
		injectMembersBindings.add(redoDateLogic);
		injectMembersBindings.add(supertype);
	}

	@Override
	public ThanksFragment get() {
		// Each call builds a new fragment with the plain constructor and then fills it through
		// injectMembers.
		ThanksFragment result = new ThanksFragment();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(ThanksFragment object) {
		object.cancelReservationRepository = cancelReservationRepository.get();
		object.trackingUtils = trackingUtils.get();
		object.reservationsUtils = reservationsUtils.get();
		object.deviceUtils = deviceUtils.get();
		object.loveSeeker = loveSeeker.get();
		object.favoritesManager = favoritesManager.get();
		object.redoDateLogic = redoDateLogic.get();
		// Runs after this class's own fields are set, so base-class fields are filled last.
		supertype.injectMembers(object);
	}
}
