/*
 * Shows the confirmation screen for a reservation: date, time, diners, name on the table,
 * restaurant, loyalty points and the first benefit. It also offers actions to share, add to the
 * calendar, open a map, follow the restaurant or cancel. newInstance passes in the reservation and
 * a flag asking for an immediate cancel prompt as arguments, and onCreateView reads them after the
 * views are bound; bindReservationData then fills the layout. A feedback strip is either wired
 * with a listener or hidden. Cancelling asks for confirmation and runs the request off the main
 * thread behind a blocking progress dialog, then posts a removal event and tells the host.
 */
package com.fentabex.redo.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentabex.redo.R;
import com.fentabex.redo.data.FavoritesManager;
import com.fentabex.redo.data.api.response.Benefit;
import com.fentabex.redo.data.api.response.GraphQLReservation;
import com.fentabex.redo.data.api.response.GraphQLRestaurant;
import com.fentabex.redo.data.api.response.PartnerBrandingColors;
import com.fentabex.redo.data.repository.CancelReservationRepository;
import com.fentabex.redo.fragment.base.BaseInteractiveFragment;
import com.fentabex.redo.list.action.ActionListener;
import com.fentabex.redo.list.action.FollowRestaurantAction;
import com.fentabex.redo.list.action.RestaurantActionSource;
import com.fentabex.redo.model.Customer;
import com.fentabex.redo.redodatelogic.RedoDateLogic;
import com.fentabex.redo.rx.EndlessObserver;
import com.fentabex.redo.trackers.TrackingContext;
import com.fentabex.redo.trackers.TrackingUtils;
import com.fentabex.redo.tracking.OnCancelPayload;
import com.fentabex.redo.ui.view.FontTextView;
import com.fentabex.redo.ui.view.LoveSeekerView;
import com.fentabex.redo.utils.CollectionsUtils;
import com.fentabex.redo.utils.DeviceUtils;
import com.fentabex.redo.utils.LoveSeeker;
import com.fentabex.redo.utils.ReservationsUtils;
import com.fentabex.redo.utils.TrackingConstants;
import com.fentabex.redo.utils.UserPreferences;
import com.trello.rxlifecycle.FragmentEvent;

import java.text.MessageFormat;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Gets host callbacks through the listener type parameter, and acts as a RestaurantActionSource so
 * a follow action can read the restaurant id and name from it.
 */
public class ThanksFragment extends BaseInteractiveFragment<ThanksFragment.ThanksFragmentListener>
		implements RestaurantActionSource {

	/**
	 * Event names passed to trackingUtils; the cancel event is sent with one of the Success or
	 * Fail parameters below.
	 */
	public static final String EVENT_CANCEL_RESERVATION = "reservation-cancel";
	public static final String EVENT_RESERVATION_GET_DIRECTIONS = "reservation-get-directions";
	public static final String EVENT_RESERVATION_INTENTION_SHARE = "reservation-intention-share";
	public static final String EVENT_RESERVATION_INTENTION_ADD_TO_CALENDAR =
			"reservation-intention-add-to-calendar";

	public static final String EVENT_PARAM_SUCCESS = "Success";
	public static final String EVENT_PARAM_FAIL = "Fail";

	/**
	 * Argument bundle keys written by newInstance and read in onCreateView.
	 */
	private static final String RESERVATION = "RESERVATION";
	private static final String SHOULD_SHOW_CANCEL_DIALOG = "SHOULD_SHOW_CANCEL_DIALOG";

	/**
	 * Filled by ThanksFragment_ViewBinding when bind runs, and set back to null on unbind.
	 */
	@BindView(R.id.follow_restaurant_title) FontTextView followTitle;
	@BindView(R.id.cancel)                  View         cancel;
	@BindView(R.id.loveseeker)              LoveSeekerView loveSeekerView;
	@BindView(R.id.follow_restaurant)       Button         follow;
	@BindView(R.id.bookingDate)             FontTextView   bookingDate;
	@BindView(R.id.bookingHour)             FontTextView   bookingHour;
	@BindView(R.id.bookingPeople)           FontTextView   bookingPeople;
	@BindView(R.id.restaurantName)          FontTextView   restaurantName;
	@BindView(R.id.tableName)               FontTextView   tableName;
	@BindView(R.id.benefit)                 FontTextView   benefitTextView;
	@BindView(R.id.wow_points)              FontTextView   wowPointsTextView;

	/**
	 * Set by the injection adapter before the fragment is used.
	 */
	@Inject CancelReservationRepository cancelReservationRepository;

	@Inject TrackingUtils       trackingUtils;
	@Inject ReservationsUtils   reservationsUtils;
	@Inject DeviceUtils         deviceUtils;
	@Inject LoveSeeker          loveSeeker;
	@Inject FavoritesManager    favoritesManager;
	@Inject RedoDateLogic       redoDateLogic;
	/**
	 * Null until onCreateView reads the arguments; getRestaurant and toggleFollowIcon allow for
	 * null.
	 */
	private GraphQLReservation  reservation;
	/**
	 * True only until the first onResume shows the cancel prompt.
	 */
	private boolean shouldShowCancelDialog;

	private Benefit hotDealBenefit = null;

	@OnClick(R.id.share)
	public void onClickShare() {
		// Tracking runs first; the share intent is then wrapped in a chooser titled from
		// resources, so the user picks the target app each time.
		trackingUtils.sendEvent(EVENT_RESERVATION_INTENTION_SHARE,
				new TrackingConstants.SharePayload(reservation, "Other"));
		deviceUtils.launchIntentIfDeviceCanHandleIt(
				Intent.createChooser(reservationsUtils.buildShareIntent(reservation),
						getString(R.string.share_email_dialog_title)), getActivity());
	}

	@OnClick(R.id.calendar)
	public void onClickCalendar() {
		trackingUtils.sendEvent(EVENT_RESERVATION_INTENTION_ADD_TO_CALENDAR, reservation);
		deviceUtils.launchIntentIfDeviceCanHandleIt(reservationsUtils.buildAddToCalendarIntent(reservation),
				getActivity());
	}

	@OnClick(R.id.map)
	public void onClickMap() {
		trackingUtils.sendEvent(EVENT_RESERVATION_GET_DIRECTIONS);
		// Builds a geo URI with the location as a quoted query, e.g. a location of Main St 5 gives
		// geo:0,0?q="Main St 5".
		deviceUtils.launchIntentIfDeviceCanHandleIt(new Intent(Intent.ACTION_VIEW,
				Uri.parse(String.format("geo:0,0?q=\"%s\"", reservation.getRestaurant().getLocation()))),
				getActivity());
	}

	@OnClick(R.id.follow_restaurant)
	public void onClickFollow() {
		// The action reads the restaurant through this fragment's getRestaurantId and
		// getRestaurantName; the tracking context carries only this class as its origin.
		listener.onAction(new FollowRestaurantAction(this), new TrackingContext(null,
				ThanksFragment.class));
	}

	@Override
	public void toggleFollowIcon() {
		// Nothing changes while no reservation is loaded.
		if (reservation != null) {
			int icon = R.drawable.sidebar_favorites;
			// Default state: the outline icon tinted with the page text color, labelled as add to
			// favorites.
			ColorStateList colorStateList = ColorStateList.valueOf(getResources().getColor(R.color
					.thank_you_page_text_and_icons));
			if (favoritesManager.isRestaurantFavorite(reservation.getRestaurant().getId())) {
				icon = R.drawable.sidebar_favorites_active;
				// A null tint list clears any tint, so the active icon keeps its own colors.
				colorStateList = null;
				follow.setText(getString(R.string.followed_restaurant));
			} else {
				follow.setText(getString(R.string.add_to_favorites));
			}

			final Drawable drawable = getResources().getDrawable(icon);
			follow.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
			// Index 1 of getCompoundDrawables is the top drawable, the one just set above the
			// text.
			DrawableCompat.setTintList(follow.getCompoundDrawables()[1], colorStateList);
		}
	}

	public GraphQLRestaurant getRestaurant() {
		// Null-safe so the action source methods below can run before the arguments are read.
		return reservation == null ? null : reservation.getRestaurant();
	}

	@Override public String getRestaurantName() {
		return getRestaurant() == null ? null : getRestaurant().getName();
	}

	@Override public String getRestaurantId() {
		return getRestaurant() == null ? null : getRestaurant().getId();
	}

	public enum CANCEL {SHOULD_SHOW_CANCEL_DIALOG, SHOULD_NOT_SHOW_CANCEL_DIALOG}

	public static ThanksFragment newInstance(GraphQLReservation reservation, CANCEL cancel) {

		ThanksFragment fragment = new ThanksFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(RESERVATION, reservation);
		// The enum is stored as a boolean: true only for SHOULD_SHOW_CANCEL_DIALOG, false for the
		// other value and for null.
		bundle.putBoolean(SHOULD_SHOW_CANCEL_DIALOG, cancel == CANCEL.SHOULD_SHOW_CANCEL_DIALOG);
		fragment.setArguments(bundle);

		return fragment;
	}

	/**
	 * Host callbacks: opening the store rating intent, reacting after a reservation is removed,
	 * and showing a dialog fragment.
	 */
	public interface ThanksFragmentListener extends ActionListener {
		void onRateOnPlayStore(Intent intent);

		void onDeleteReservation();

		void onShowDialog(DialogFragment fragment);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_thanks, container, false);

		// Views must be bound before any setup below writes to them.
		bind(view);

		Bundle bundle = getArguments();
		if (bundle != null) {
			reservation = (GraphQLReservation) bundle.getSerializable(RESERVATION);
			shouldShowCancelDialog = bundle.getBoolean(SHOULD_SHOW_CANCEL_DIALOG, false);
		}

		setUpLoveSeeker();

		// Reads reservation throughout, so it must come after the arguments are read.
		bindReservationData();

		return view;
	}

	private void bindReservationData() {

		// The cancel button appears only when the reservation has a cancel token.
		cancel.setVisibility(reservation.getCancelToken() == null ? View.GONE : View.VISIBLE);
		followTitle.setText(getString(R.string.thanks_follow_title, reservation.getRestaurant()
				.getName()));
		toggleFollowIcon();

		bookingDate.setText(redoDateLogic.formatDate(reservation.date()));
		bookingHour.setText(reservation.getTime());
		// MessageFormat puts the diners count into the string's placeholder, e.g. 4 replaces {0}.
		bookingPeople.setText(MessageFormat.format(getString(R.string.booking_diners),
				reservation.getDiners()));

		Customer customer = reservation.getCustomer();
		// The table line shows only when a customer has both a first and a last name; otherwise it
		// is hidden.
		if (customer != null && customer.getFirstName() != null && customer.getLastName() != null) {
			tableName.setVisibility(View.VISIBLE);
			tableName.setText(getString(R.string.table_under_the_name, customer.getFirstName(),
					customer.getLastName()));
		} else {
			tableName.setVisibility(View.GONE);
		}

		restaurantName.setText(reservation.getRestaurant().getName());

		setUpBenefits();
	}

	private void setUpBenefits() {

		// Points show only when positive and the current region has loyalty enabled, e.g. 120
		// points give "+ 120 " followed by the points label; zero points hide the view.
		if (reservation.getPoints() > 0 && userPreferences.getCurrentRegion().isLoyaltyEnabled()) {
			wowPointsTextView.setText(String.format("+ %d %s", reservation.getPoints(),
					getString(R.string.points_wow)));
		} else {
			wowPointsTextView.setVisibility(View.GONE);
		}

		// Only the first benefit is shown; a null or empty list counts as none.
		final Benefit benefit = CollectionsUtils.nullOrEmpty(reservation.getBenefits()) ? null : reservation.getBenefits().get(0);

		Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.more_benefits_shape);
		if (benefit != null) {
			final PartnerBrandingColors partnerBrandingColors = benefit.getPartner()
					.getBrandingColors();
			// Tints the badge background with the partner's text color, or with a fixed fallback
			// color when the partner has no branding colors.
			drawable.setColorFilter(
					Color.parseColor(partnerBrandingColors != null ? partnerBrandingColors.getText() : "#585385"),
					PorterDuff.Mode.SRC_ATOP);

			// A Fentabex benefit that is not a menu shows only its title. Any other benefit
			// shows "title subtitle", e.g. "20% off" and "drinks" give "20% off drinks".
			String benefitText = benefit.isFentabex() && !benefit.isMenu() ?
					" " : " " + benefit.getSubtitle();
			benefitTextView.setText(benefit.getTitle() + benefitText);

		} else {
			// Without a benefit the badge turns gray and shows the no-promotion text.
			drawable.setColorFilter(ContextCompat.getColor(getContext(), R.color.dusty_gray),
					PorterDuff.Mode.SRC_ATOP);
			benefitTextView.setText(getString(R.string.without_promotion));
		}

		benefitTextView.setBackground(drawable);
	}

	private void setUpLoveSeeker() {
		// When the strip may not show, it is hidden and no listener is set.
		if (loveSeeker.canShow()) {
			trackingUtils.sendEvent("loveSeeker-show");
			// Dismiss, rate, cancel and send each hide the strip and track the choice; showDialog
			// and onSelectedPositive only track, leaving it visible.
			loveSeekerView.setListener(new LoveSeekerView.LoveSeekerListener() {
				@Override
				public void onDismiss(LoveSeekerView loveSeekerView) {
					hideLoveSeeker(loveSeekerView);
					trackingUtils.sendEvent("loveSeeker-reviewInPlayStore-select",
							LoveSeeker.LoveSeekerSend.IGNORE);
				}

				@Override
				public void onRateOnPlayStore(LoveSeekerView loveSeekerView) {
					// The host receives the rating intent from LoveSeeker and decides how to
					// launch it.
					listener
							.onRateOnPlayStore(LoveSeeker.getRateIntentIfPossible(getContext(), deviceUtils));
					hideLoveSeeker(loveSeekerView);
					trackingUtils.sendEvent("loveSeeker-reviewInPlayStore-select",
							LoveSeeker.LoveSeekerSend.SEND);
				}

				@Override
				public void showDialog(LoveSeekerDialogFragment fragment, LoveSeekerView.LoveSeekerAnswer answer) {
					listener.onShowDialog(fragment);
					trackingUtils.sendEvent("loveSeeker-enjoyingFentabex-select",
							answer.name());
				}

				@Override
				public void onSelectedPositive() {
					trackingUtils.sendEvent("loveSeeker-enjoyingFentabex-select",
							LoveSeekerView.LoveSeekerAnswer.YES.name());
				}

				@Override
				public void onCancel(LoveSeekerDialogFragment fragment) {
					trackingUtils.sendEvent("loveSeeker-reportForm-select",
							LoveSeeker.LoveSeekerSend.IGNORE);
					hideLoveSeeker(loveSeekerView);
				}

				@Override
				public void onSend(LoveSeekerDialogFragment fragment,
								   List<LoveSeekerDialogFragment.NegativeReason> negativeReasons,
								   LoveSeekerView.LoveSeekerAnswer loveSeekerAnswer, String description) {

					// Feedback goes out with the fragment's root view, the chosen reasons, the
					// answer and the free text.
					loveSeeker
							.sendFeedback(getView(), description, negativeReasons,
									loveSeekerAnswer);
					trackingUtils.sendEvent("loveSeeker-reportForm-select",
							LoveSeeker.LoveSeekerSend.SEND);
					hideLoveSeeker(loveSeekerView);
				}
			});

		} else {
			hideLoveSeeker(loveSeekerView);
		}
	}

	/**
	 * Takes the view as a parameter because the listener callbacks pass in their own view.
	 */
	private void hideLoveSeeker(LoveSeekerView loveSeekerView1) {
		loveSeekerView1.setVisibility(View.GONE);
	}

	@OnClick(R.id.cancel)
	public void askForCancelation() {
		// The No button only closes the dialog; only Yes starts the cancel request.
		new AlertDialog.Builder(getActivity())
				.setMessage(getActivity().getString(R.string.ask_for_reserve_cancelation))
				.setNegativeButton(getActivity().getString(R.string.no),
						(dialogInterface, i) -> {
						})
				.setPositiveButton(R.string.yes,
						(dialogInterface, i) -> cancelReservation())
				.create()
				.show();
	}

	private void cancelReservation() {
		final ProgressDialog progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage(getActivity().getString(R.string.canceling_reserve));
		// Not cancelable, so the user cannot dismiss it and retry while the request runs. It is
		// dismissed in both onError and onNext, and when the view goes before an answer.
		progressDialog.setCancelable(false);
		progressDialog.show();

		// bindUntilEvent ends the subscription when the view is destroyed; the request runs on the
		// io scheduler and results arrive on the main thread, so the dialog and the bus post
		// happen there.
		subscriptions.add(cancelReservationRepository.getRequest(reservation)
				.compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnUnsubscribe(progressDialog::dismiss)
				.subscribe(new EndlessObserver<CancelReservationRepository.Response>() {
					@Override
					public void onError(Throwable e) {
						progressDialog.dismiss();
						trackingUtils.sendEvent(EVENT_CANCEL_RESERVATION,
								new OnCancelPayload(reservation, EVENT_PARAM_FAIL));
					}

					@Override
					public void onNext(CancelReservationRepository.Response response) {
						progressDialog.dismiss();
						trackingUtils.sendEvent(EVENT_CANCEL_RESERVATION,
								new OnCancelPayload(reservation, EVENT_PARAM_SUCCESS));
						// The removal event, keyed by the reservation slug, goes out on the bus
						// before the host is told.
						bus.post(new UserPreferences.RemoveReservationEvent(reservation.getSlug()));
						listener.onDeleteReservation();
					}
						}));
	}

	@Override
	public void onResume() {
		super.onResume();
		if (shouldShowCancelDialog) {
			shouldShowCancelDialog = false;
			// Also clears the stored argument, so a fragment recreated from the same arguments
			// does not prompt again.
			getArguments().putBoolean(SHOULD_SHOW_CANCEL_DIALOG, false);
			askForCancelation();
		}
	}
}
