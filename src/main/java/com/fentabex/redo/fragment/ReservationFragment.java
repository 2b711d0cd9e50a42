/*
 * Shows a reservation form for one PotentialReservation passed in the arguments bundle, prefills
 * it from a stored or signed-in Customer, validates the input and submits it through the injected
 * ReservationRepository. onCreateView reads the arguments, binds the views and shows the passport
 * and CPF inputs when required. onClick either starts sign-in through the listener, or validates
 * the form, copies it into the customer and sends the request. Results arrive on the main thread:
 * overlapping and created reservations go to the ReservationFragmentListener, while failures reset
 * the button switcher and show a dialog.
 */
package com.fentabex.redo.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;

import com.fentabex.redo.R;
import com.fentabex.redo.activity.FacebookActivity;
import com.fentabex.redo.data.api.response.GraphQLReservation;
import com.fentabex.redo.data.api.response.GraphQLUser;
import com.fentabex.redo.data.config.ConfigManager;
import com.fentabex.redo.data.model.PotentialReservation;
import com.fentabex.redo.data.repository.CancelReservationRepository;
import com.fentabex.redo.data.repository.ReservationRepository;
import com.fentabex.redo.fragment.base.BaseInteractiveFragment;
import com.fentabex.redo.model.Customer;
import com.fentabex.redo.rx.EndlessObserver;
import com.fentabex.redo.trackers.TrackingUtils;
import com.fentabex.redo.ui.view.FacebookButtonView;
import com.fentabex.redo.ui.view.FontTextView;
import com.fentabex.redo.utils.MarketingCampaignsUtils;
import com.fentabex.redo.utils.MiscUtils;
import com.fentabex.redo.utils.ReservationsUtils;
import com.fentabex.redo.utils.TrackingConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class ReservationFragment extends BaseInteractiveFragment<ReservationFragment.ReservationFragmentListener> implements View.OnClickListener {

    /**
     * Tracking event name, sent only when the server response holds a created reservation.
     */
    public static final String EVENT_RESERVATION_NEW_CREATE = "event-reservation-completed";

    @Inject
    ReservationRepository reservationsDatabase;
    @Inject
    TrackingUtils trackingUtils;
    @Inject
    ConfigManager configManager;
    @Inject
    ReservationsUtils reservationsUtils;
    @Inject
    MarketingCampaignsUtils marketingCampaignsUtils;

    /**
     * Bundle key that newInstance writes and onCreateView reads back.
     */
    private static final String POTENTIAL_RESERVATION = "POTENTIAL_RESERVATION";

    /**
     * Child indexes of reservationButtonSwitcher: 0 shows the reserve button, 1 the progress bar
     * shown while a request is in flight.
     */
    private static final int VS_CHILD_RESERVATE_BUTTON = 0;
    private static final int VS_CHILD_PROGRESS_BAR = 1;
    /**
     * Set in onCreateView to the stored customer or a new empty one, replaced on sign-in, and
     * overwritten from the form on each valid submit.
     */
    private Customer customer;
    private PotentialReservation potentialReservation;
    // Views
    @BindView(R.id.focusableParent) RelativeLayout focusableParent;
    @BindView(R.id.reserveButton) Button reserveButton;
    @BindView(R.id.firstNameEditText) EditText firstNameEditText;
    @BindView(R.id.lastNameEditText) EditText lastNameEditText;
    @BindView(R.id.emailEditText) EditText emailEditText;
    @BindView(R.id.phoneEditText) EditText phoneEditText;
    @BindView(R.id.passportEditText) EditText passportEditText;
    @BindView(R.id.cpfEditText) EditText cpfEditText;
    @BindView(R.id.commentsEditText) EditText commentsEditText;
    @BindView(R.id.firstNameErrorTextView) TextView firstNameErrorTextView;
    @BindView(R.id.lastNameErrorTextView) TextView lastNameErrorTextView;
    @BindView(R.id.emailErrorTextView) TextView emailErrorTextView;
    @BindView(R.id.phoneErrorTextView) TextView phoneErrorTextView;
    @BindView(R.id.passportErrorTextView) TextView passportErrorTextView;
    @BindView(R.id.completeDataTextView) TextView completeDataTextView;
    @BindView(R.id.reservationButtonSwitcher) ViewSwitcher reservationButtonSwitcher;
    @BindView(R.id.loginGroup) LinearLayout loginGroup;
    @BindView(R.id.loginButton) FacebookButtonView facebookButton;
    @BindView(R.id.facebookButtonSwitcher) ViewSwitcher facebookButtonSwitcher;
    @BindView(R.id.loyalty_image) ImageView loyaltyImage;
    @BindView(R.id.loyalty_text) FontTextView loyaltyText;

    /**
     * Passes the reservation through the arguments bundle with putSerializable, so the object must
     * be Serializable.
     */
    public static ReservationFragment newInstance(PotentialReservation potentialReservation) {
        ReservationFragment fragment = new ReservationFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable(POTENTIAL_RESERVATION, potentialReservation);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reservation, container, false);
        // Views must be bound before any view field below is touched.
        bind(view);

        Bundle args = getArguments();
        // potentialReservation is only ever set here; requiresPassport and requiresCPF read its
        // restaurant and benefits.
        if (args != null) {
            potentialReservation = (PotentialReservation) args.getSerializable(POTENTIAL_RESERVATION);
        }

        reserveButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);

        // A customer saved by an earlier submit prefills the form; otherwise an empty Customer is
        // used, the button shows 0 points and the loyalty views are hidden.
        Customer storedCustomer = userPreferences.getStoredCustomer();
        if (storedCustomer != null) {
            loadCustomer(storedCustomer);
        } else {
            customer = new Customer();
            facebookButton.setPoints(0);
            loyaltyImage.setVisibility(View.GONE);
            loyaltyText.setVisibility(View.GONE);
        }

        // These inputs are only made visible here; nothing in onCreateView hides them.
        if (requiresPassport()) {
            passportEditText.setVisibility(View.VISIBLE);
        }

        if (requiresCPF()) {
            cpfEditText.setVisibility(View.VISIBLE);
        }

        // Moves focus to the parent container so no text field starts with it.
        focusableParent.requestFocus();

        return view;
    }

    /**
     * Copies only the non-null fields into the inputs, leaving the others untouched, then switches
     * to the signed-in layout. Called at start for a stored customer and again from the sign-in
     * callback.
     */
    private void loadCustomer(Customer customer) {
        this.customer = customer;
        if (this.customer.getFirstName() != null) {
            firstNameEditText.setText(this.customer.getFirstName());
        }

        if (this.customer.getLastName() != null) {
            lastNameEditText.setText(this.customer.getLastName());
        }

        if (this.customer.getEmail() != null) {
            emailEditText.setText(this.customer.getEmail());
        }

        if (this.customer.getPhone() != null) {
            phoneEditText.setText(this.customer.getPhone());
        }

        setLoggedUserView();
    }

    /**
     * Steps back only while the progress bar is showing, so calling it when the login group is
     * already visible changes nothing.
     */
    private void resetFacebookButton() {
        if (facebookButtonSwitcher.getCurrentView().getId() == R.id.facebookProgressBar) {
            facebookButtonSwitcher.showPrevious();
        }
    }

    /**
     * Advances only from the login group, so a second call while already waiting does not move the
     * switcher again.
     */
    private void showWaitingInFacebookButton() {
        if (facebookButtonSwitcher.getCurrentView().getId() == R.id.loginGroup) {
            facebookButtonSwitcher.showNext();
        }
    }

    @Override
    public void onClick(View view) {
        // The login button, its call-to-action and the login group all start the same sign-in.
        switch (view.getId()) {
            case R.id.loginButton:
            case R.id.loginCallToAction:
            case R.id.loginGroup:
                // Without an attached listener the click does nothing.
                if (listener != null) {
                    // The callback is registered before signIn is called, so it is already in
                    // place when the login result comes back.
                    listener.addCallback(new FacebookActivity.LoginCallback() {
                        @Override
                        public void onLogin(GraphQLUser user) {
                            // The signed-in user replaces the customer and refills the form;
                            // loadCustomer then disables the name and email fields that now hold
                            // text.
                            customer = user.toCustomer();
                            loadCustomer(customer);
                        }

                        @Override
                        public void onWaiting() {
                            resetFacebookButton();
                        }

                        @Override
                        public void onReset() {
                            resetFacebookButton();
                        }
                    });

                    showWaitingInFacebookButton();
                    listener.signIn();
                }
                break;
            case R.id.reserveButton:
                // With invalid data the errors are marked by dataIsValid and no request is sent.
                if (!dataIsValid()) {
                    return;
                }

                customer.setEmail(emailEditText.getText().toString());
                customer.setFirstName(firstNameEditText.getText().toString());
                customer.setLastName(lastNameEditText.getText().toString());
                customer.setPhone(phoneEditText.getText().toString());
                // The phone prefix is always sent empty; the phone field's text is stored exactly
                // as entered.
                customer.setPhonePrefix("");
                customer.setCPF(cpfEditText.getText().toString());

                // The progress bar stays up until a failure resets it; on overlap or success the
                // listener takes over with it still showing.
                reservationButtonSwitcher.setDisplayedChild(VS_CHILD_PROGRESS_BAR);

                // The first attempt asks the server to check for duplicates; an overlap comes back
                // through onOverlapping.
                createReservationWithCurrentParams(ReservationRepository.ReservationParams.DuplicatedPolicy.CHECK_DUPLICATED);

                break;
        }
    }

    /**
     * Builds the params from the reservation, the customer, the combined comment, the policy and
     * the marketing campaigns. It stores the customer before the request, so the form is prefilled
     * next time even if the request fails. The request runs on the io scheduler and its result is
     * handled on the main thread, where the views can be touched.
     */
    private void createReservationWithCurrentParams(ReservationRepository.ReservationParams.DuplicatedPolicy duplicatedReservationPolicy) {
        ReservationRepository.ReservationParams params = new ReservationRepository.ReservationParams(potentialReservation, customer, getComment(), duplicatedReservationPolicy,
                marketingCampaignsUtils.getMarketingCampaigns());

        userPreferences.storeCustomer(customer);

        reservationsDatabase.getRequest(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Three outcomes. A previous reservation or coupon hands the whole response to
                    // the listener. A created reservation is tracked and then passed to onReserve.
                    // A response with neither is treated like a server error.
                    if (response.hasPreviousReservation() || response.hasPreviousCoupon()) {
                        listener.onOverlapping(response);
                    } else if (response.getCreateReservation().getReservation() != null) {
                        GraphQLReservation reservation = response.getCreateReservation().getReservation();
                        trackingUtils.sendEvent(EVENT_RESERVATION_NEW_CREATE,
                                new TrackingConstants.ReservationPayload(reservation, potentialReservation));

                        listener.onReserve(reservation);
                    } else {
                        resetReservationButton();

                        showSimpleMessageDialog(R.string.ooops, R.string.server_error_reservation_message);
                    }
                }, e -> {
                    // A request error gets the same button reset and dialog as a response without
                    // a reservation, and is also logged.
                    Timber.w(e, "Error creating reservation");

                    resetReservationButton();

                    showSimpleMessageDialog(R.string.ooops, R.string.server_error_reservation_message);
                });
    }

    /**
     * When a passport is required it comes first, on its own line. For example, passport "X1" and
     * comment "window" give "X1\nwindow".
     */
    private String getComment() {
        final String comments = commentsEditText.getText().toString();
        return requiresPassport() ? passportEditText.getText().toString() + "\n" + comments : comments;
    }

    public void resetReservationButton() {
        reservationButtonSwitcher.setDisplayedChild(VS_CHILD_RESERVATE_BUTTON);
    }

    /**
     * Subscribes without keeping the subscription: errors are only logged and each response is
     * ignored.
     */
    public void cancelDuplicatedReservation(final GraphQLReservation reservation) {
        reservationsUtils.cancelReservation(reservation, getContext())
                .subscribe(new EndlessObserver<CancelReservationRepository.Response>() {
                    @Override
                    public void onError(Throwable e) {
                        Timber.w(e, "Error on cancel Reservation");
                    }

                    @Override
                    public void onNext(CancelReservationRepository.Response response) {
                    }
                });
    }

    /**
     * True when the restaurant's internal id appears in the config's list of passport restaurants.
     */
    public boolean requiresPassport() {
        return configManager.getConfig().getConfig().getPassportRestaurants()
                .contains(potentialReservation.getRestaurant().getInternalId());
    }

    /**
     * All three conditions must hold: the current country is Brazil, there is at least one
     * benefit, and the first benefit's own check returns true. The size check comes first, which
     * guards the get(0).
     */
    private boolean requiresCPF() {
        return userPreferences.getCurrentCountry().isBrazil() &&
                potentialReservation.getBenefits().size() > 0 && potentialReservation.getBenefits().get(0).isSantander();
    }

    /**
     * Hides the login and complete-data prompts, then locks first name, last name and email only
     * where they already hold text, so empty ones can still be filled in.
     */
    private void setLoggedUserView() {
        loginGroup.setVisibility(View.GONE);
        facebookButtonSwitcher.setVisibility(View.GONE);
        completeDataTextView.setVisibility(View.GONE);

        List<EditText> notEditableViews = Arrays.asList(firstNameEditText, lastNameEditText, emailEditText);
        for (EditText editText : notEditableViews) {
            // A null or empty text leaves the field enabled; any text disables it.
            editText.setEnabled(editText.getText() == null || editText.getText().toString().isEmpty());
        }
    }

    /**
     * Runs every check instead of stopping at the first, so one submit marks all the faulty fields
     * at once. An empty phone or email adds both its empty error and, if the MiscUtils check
     * rejects the empty string, its invalid error.
     */
    private boolean dataIsValid() {
        ArrayList<FormError> errors = new ArrayList<>();

        final String firstName = firstNameEditText.getText().toString();
        final String lastName = lastNameEditText.getText().toString();
        final String phone = phoneEditText.getText().toString();
        final String email = emailEditText.getText().toString();
        final String passport = passportEditText.getText().toString();
        final String cpf = cpfEditText.getText().toString();

        if (firstName.isEmpty()) {
            errors.add(FormError.FirstNameFormError);
        }
        if (!MiscUtils.isLastNameValid(lastName)) {
            errors.add(FormError.LastNameFormError);
        }
        if (phone.isEmpty()) {
            errors.add(FormError.PhoneEmptyFormError);
        }
        if (!MiscUtils.isPhoneValid(phone)) {
            errors.add(FormError.PhoneInvalidFormError);
        }
        if (email.isEmpty()) {
            errors.add(FormError.EmailEmptyFormError);
        }
        if (!MiscUtils.isEmailValid(email)) {
            errors.add(FormError.EmailInvalidFormError);
        }
        // Passport and CPF are checked only when requiresPassport or requiresCPF is true, the same
        // conditions under which onCreateView shows those inputs.
        if (requiresPassport() && passport.isEmpty()) {
            errors.add(FormError.PassportEmptyFormError);
        }
        if (requiresCPF() && cpf.isEmpty()) {
            errors.add(FormError.CPFEmptyFormError);
        }
        if (requiresCPF() && !MiscUtils.isCpfValid(cpf)) {
            errors.add(FormError.CPFFormError);
        }

        markErrors(errors);

        return errors.isEmpty();
    }

    /**
     * Every error view is set visible or gone from the current list, so errors fixed since the
     * last submit disappear.
     */
    private void markErrors(ArrayList<FormError> errors) {
        firstNameErrorTextView.setVisibility(errors.contains(FormError.FirstNameFormError) ? View.VISIBLE : View.GONE);
        lastNameErrorTextView.setVisibility(errors.contains(FormError.LastNameFormError) ? View.VISIBLE : View.GONE);
        emailErrorTextView.setVisibility(errors.contains(FormError.EmailEmptyFormError) || errors.contains(FormError.EmailInvalidFormError) ?
                View.VISIBLE : View.GONE);
        phoneErrorTextView.setVisibility(errors.contains(FormError.PhoneEmptyFormError) || errors.contains(FormError.PhoneInvalidFormError) ?
                View.VISIBLE : View.GONE);
        passportErrorTextView.setVisibility(errors.contains(FormError.PassportEmptyFormError) ? View.VISIBLE : View.GONE);
        // CPF has no error label; instead the input's visibility is recomputed from requiresCPF.
        cpfEditText.setVisibility(requiresCPF() ? View.VISIBLE : View.GONE);

        // Vertical rhythm alignment.
        if (lastNameErrorTextView.getVisibility() == View.VISIBLE && firstNameErrorTextView.getVisibility() == View.GONE) {
            // INVISIBLE keeps the label's space, so the first-name and last-name rows stay level
            // when only the last name has an error.
            firstNameErrorTextView.setVisibility(View.INVISIBLE);
        }

        // When both errors are present the empty message wins; the text is set even while the view
        // is hidden.
        emailErrorTextView.setText(errors.contains(FormError.EmailEmptyFormError) ? R.string.email_empty_error : R.string.email_invalid_error);
        phoneErrorTextView.setText(errors.contains(FormError.PhoneEmptyFormError) ? R.string.phone_empty_error : R.string.phone_invalid_error);

        // Set focus on first view error.
        if (errors.contains(FormError.FirstNameFormError)) {
            // Only one field gets focus, taken in this fixed order: first name, last name, email,
            // phone, passport, then CPF.
            firstNameEditText.requestFocus();
        } else if (errors.contains(FormError.LastNameFormError)) {
            lastNameEditText.requestFocus();
        } else if (errors.contains(FormError.EmailEmptyFormError) || errors.contains(FormError.EmailInvalidFormError)) {
            emailEditText.requestFocus();
        } else if (errors.contains(FormError.PhoneEmptyFormError) || errors.contains(FormError.PhoneInvalidFormError)) {
            phoneEditText.requestFocus();
        } else if (errors.contains(FormError.PassportEmptyFormError)) {
            passportEditText.requestFocus();
        } else if (errors.contains(FormError.CPFFormError) || errors.contains(FormError.CPFEmptyFormError)) {
            cpfEditText.requestFocus();
        }
    }

    /**
     * Skips the dialog when there is no activity, as can happen when a response arrives after the
     * fragment is detached.
     */
    public void showSimpleMessageDialog(int title, int message) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(message)
                    .show();
        }
    }

    /**
     * Email and phone each have separate empty and invalid values, so markErrors can pick the
     * message text.
     */
    private enum FormError {
        FirstNameFormError,
        LastNameFormError,
        PhoneInvalidFormError,
        PhoneEmptyFormError,
        EmailInvalidFormError,
        EmailEmptyFormError,
        PassportEmptyFormError,
        CPFEmptyFormError,
        CPFFormError
    }

    /**
     * Callbacks the fragment calls on its listener: onOverlapping and onReserve receive server
     * results, while addCallback and signIn drive the login flow in that order.
     */
    public interface ReservationFragmentListener {
        void onOverlapping(ReservationRepository.Response response);

        void onReserve(GraphQLReservation reservation);

        void signIn();

        void addCallback(FacebookActivity.LoginCallback callback);
    }
}
