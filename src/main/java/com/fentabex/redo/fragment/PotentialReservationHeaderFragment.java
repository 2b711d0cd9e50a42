/*
 * Fragment that heads the reservation flow with a ReservationSummaryView, filled from one of two
 * argument sets. One factory stores a GraphQLReservation with an optional Benefit, the other a
 * PotentialReservation, and both store a ReservationStage. onCreateView reads whichever
 * reservation is present, sets up the summary for a reservation, or for no reservation when a
 * GraphQL reservation has zero diners, shows its points, then chooses a stage image or hides it
 * for OK.
 */
package com.fentabex.redo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.fentabex.redo.R;
import com.fentabex.redo.data.api.response.Benefit;
import com.fentabex.redo.data.api.response.GraphQLReservation;
import com.fentabex.redo.data.model.PotentialReservation;
import com.fentabex.redo.fragment.base.BaseFragment;
import com.fentabex.redo.widget.ReservationSummaryView;

import java.util.ArrayList;
import java.util.List;

public class PotentialReservationHeaderFragment extends BaseFragment {
    @BindView(R.id.reservationSummaryView)
    ReservationSummaryView reservationSummaryView;

    /**
     * OK hides the stage image; STEP_2 and STEP_3 pick step images and SUCCESS falls to the
     * success image.
     */
    public enum ReservationStage {
        STEP_2, STEP_3, SUCCESS, OK
    }

    public static final String BENEFIT = "BENEFIT";

    private static final String RESERVATION = "RESERVATION";
    private static final String POTENTIAL_RESERVATION = "POTENTIAL_RESERVATION";
    private static final String STAGE = "STAGE";

    public static PotentialReservationHeaderFragment newInstance(Benefit benefit, GraphQLReservation reservation, ReservationStage stage) {
        PotentialReservationHeaderFragment fragment = new PotentialReservationHeaderFragment();

        Bundle args = new Bundle();
        args.putSerializable(RESERVATION, reservation);
        args.putSerializable(BENEFIT, benefit);
        args.putSerializable(STAGE, stage);
        fragment.setArguments(args);

        return fragment;
    }

    public static PotentialReservationHeaderFragment newInstance(PotentialReservation reservation, ReservationStage stage) {
        PotentialReservationHeaderFragment fragment = new PotentialReservationHeaderFragment();

        Bundle args = new Bundle();
        args.putSerializable(POTENTIAL_RESERVATION, reservation);
        args.putSerializable(STAGE, stage);
        fragment.setArguments(args);

        return fragment;
    }


    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.potential_reservation_header_fragment, container, false);
        bind(root);

        // Points default to 0 and are still shown when neither reservation is in the arguments.
        int points = 0;
        Bundle args = getArguments();
        if(args != null) {
            PotentialReservation reservation = (PotentialReservation) args.getSerializable(POTENTIAL_RESERVATION);
            if (reservation != null) {
                reservationSummaryView.setUpForReservation(new ReservationSummaryView.ReservationCore(reservation));
                points = reservation.getPoints();
            }

            // If both reservations were present, this block runs second and overrides the summary
            // and points: a PotentialReservation with 120 points and a GraphQLReservation with 80
            // shows 80.
            GraphQLReservation graphQLReservation = (GraphQLReservation) args.getSerializable(RESERVATION);
            Benefit benefit = (Benefit) args.getSerializable(BENEFIT);
            if (graphQLReservation != null) {
                // The list holds one benefit at most and stays empty when none was passed.
                List<Benefit> benefits = new ArrayList<>();
                if (benefit != null) {
                    benefits.add(benefit);
                }

                // Zero diners selects the no-reservation layout; its points are still shown.
                if(graphQLReservation.getDiners() == 0) {
                    reservationSummaryView.setUpForNoReservation(new ReservationSummaryView.ReservationCore(benefits, graphQLReservation));
                } else {
                    reservationSummaryView.setUpForReservation(new ReservationSummaryView.ReservationCore(benefits, graphQLReservation));
                }
                points = graphQLReservation.getPoints();
            }

            reservationSummaryView.setPoints(points);

            // Both factories store a stage, and getStageImage needs it non-null because a switch
            // on a null enum throws.
            ReservationStage reservationStage = (ReservationStage) args.getSerializable(STAGE);
            if (reservationStage == ReservationStage.OK) {
                reservationSummaryView.setStageImageVisibility(View.INVISIBLE);
            } else {
                reservationSummaryView.setStageImage(getStageImage(reservationStage));
            }
        }

        return root;
    }

    /**
     * STEP_2 maps to steps2_3 and STEP_3 to steps3_3; every other stage, SUCCESS included, maps to
     * reservation_success.
     */
    private int getStageImage(ReservationStage stage) {
        switch (stage) {
            case STEP_2:
                return R.drawable.steps2_3;
            case STEP_3:
                return R.drawable.steps3_3;
            default:
                return R.drawable.reservation_success;
        }
    }
}
