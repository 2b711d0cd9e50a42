package com.fentabex.redo.account;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.fentabex.redo.R;
import com.fentabex.redo.RedoTestCase;
import com.fentabex.redo.activity.ReviewActivity;
import com.fentabex.redo.data.api.CreateReviewService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each step's answer goes through Android_CreateReviewAnswer under one visit; Thanks finishes the flow. */
public class ReviewTest extends RedoTestCase {

    private static final int MAR_AZUL = 1006;

    private ActivityController<ReviewActivity> controller;
    private ReviewActivity activity;

    @Before
    public void openReview() {
        chooseBuenosAires();
        controller = Robolectric.buildActivity(ReviewActivity.class,
                ReviewActivity.Companion.newInstance(context(), MAR_AZUL, "Mar Azul")).setup();
        activity = controller.get();
    }

    /** The flow is closed after each test, as leaving it does. */
    @After
    public void closeReview() {
        controller.pause().stop().destroy();
    }

    private View step() {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        return fragment.getView();
    }

    private void next() {
        AccountScreens.click(step().findViewById(R.id.next));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void everyAnswerGoesUnderOneVisitAndThanksFinishes() {
        // Rating: food on the fourth card, service on the third, ambience on the first.
        View rating = step();
        rating.findViewById(R.id.food).findViewById(R.id.fourth_rating).performClick();
        rating.findViewById(R.id.service).findViewById(R.id.third_rating).performClick();
        rating.findViewById(R.id.ambient).findViewById(R.id.first_rating).performClick();
        next();
        waitUntil(() -> activity.getPresenter().getState().getVisitId() != null);
        Integer visit = activity.getPresenter().getState().getVisitId();
        // Each rating reaches the backend under its own name.
        Map<String, Object> ratings = (Map<String, Object>) ((Map<String, Object>) backend.visits().get(0).get("answers")).get("rating");
        assertEquals(Arrays.asList(4, 3, 1), Arrays.asList(ratings.get("food"), ratings.get("service"), ratings.get("ambience")));
        assertEquals(ReviewActivity.Step.Price, activity.getPresenter().getState().getStep());

        // Price: the first price of Argentina's list.
        View price = step();
        RecyclerView prices = price.findViewById(R.id.recycler);
        layOut(prices);
        assertEquals("$500", texts(prices.getChildAt(0)).get(0));
        prices.getChildAt(0).findViewById(R.id.container).performClick();
        next();

        step().findViewById(R.id.option_medium).performClick();
        next();
        step().findViewById(R.id.option_low).performClick();
        next();

        ((EditText) step().findViewById(R.id.comment)).setText("Great fish, friendly staff");
        next();
        assertEquals(ReviewActivity.Step.Thanks, activity.getPresenter().getState().getStep());

        // The finished review is among the restaurant's reviews on the backend.
        waitUntil(() -> reviewBodies().contains("Great fish, friendly staff"));
        assertEquals(visit, activity.getPresenter().getState().getVisitId());

        next();
        assertTrue(activity.isFinishing());
    }

    /** A step with nothing picked sends nothing and moves on: the visit starts with the next answer. */
    @Test
    @SuppressWarnings("unchecked")
    public void aStepWithNothingPickedSendsNothing() {
        next();
        assertEquals(ReviewActivity.Step.Price, activity.getPresenter().getState().getStep());

        RecyclerView prices = step().findViewById(R.id.recycler);
        layOut(prices);
        prices.getChildAt(0).findViewById(R.id.container).performClick();
        next();
        waitUntil(() -> activity.getPresenter().getState().getVisitId() != null);
        assertEquals(1, backend.visits().size());
        assertEquals(Collections.singleton("price"), ((Map<String, Object>) backend.visits().get(0).get("answers")).keySet());
    }

    /** An answer given before the first one's visit id is back goes under that same visit. */
    @Test
    @SuppressWarnings("unchecked")
    public void anAnswerGivenBeforeTheVisitIdIsBackJoinsTheVisit() {
        // The rating and the price, as their steps hand them on, with no wait between them.
        activity.moveToNextStep(CreateReviewService.Answer.Companion.createRatingAnswer(4, 1, 3));
        activity.moveToNextStep(CreateReviewService.Answer.Companion.createPriceAnswer(500));
        waitUntil(() -> backend.visits().stream().mapToInt(v -> ((Map<String, Object>) v.get("answers")).size()).sum() == 2);
        assertEquals(1, backend.visits().size());
    }

    /** A second flow, opened while the first is still there, shows steps of its own. */
    @Test
    public void aSecondFlowHasItsOwnSteps() {
        ActivityController<ReviewActivity> second = Robolectric.buildActivity(ReviewActivity.class,
                ReviewActivity.Companion.newInstance(context(), MAR_AZUL, "Mar Azul")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = second.get().getSupportFragmentManager().findFragmentById(R.id.container);
        assertSame(second.get(), shown.getActivity());
        assertSame(activity, activity.getSupportFragmentManager().findFragmentById(R.id.container).getActivity());
        second.pause().stop().destroy();
    }

    /** Turned on its first step, the flow shows that step once, so back still closes it. */
    @Test
    public void aRecreatedFlowClosesWithBackFromItsFirstStep() {
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @SuppressWarnings("unchecked")
    private List<Object> reviewBodies() {
        Map<String, Object> answer = query(backend, null,
                "query { restaurant(slug: \"mar-azul-recoleta\") { reviews(pagination: { count: 5, page: 1 }) { review { body } } } }");
        Map<String, Object> reviews = (Map<String, Object>) ((Map<String, Object>) ((Map<String, Object>) answer.get("data"))
                .get("restaurant")).get("reviews");
        List<Map<String, Object>> list = (List<Map<String, Object>>) reviews.get("review");
        return list.stream().map(r -> r.get("body")).collect(java.util.stream.Collectors.toList());
    }
}
