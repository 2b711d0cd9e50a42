/*
 * Builds a vertical summary card entirely in code, stacking a stage image, the restaurant name, a
 * details line, a benefit line and a points line that stays hidden until points are set. Callers
 * wrap either a PotentialReservation, or a GraphQLReservation with its benefits, in a
 * ReservationCore. They then pass it to setUpForReservation or setUpForNoReservation, which share
 * the benefit logic and differ only in the details line. The points and stage-image setters are
 * independent of the core and can be called in any order.
 */
package com.fentabex.redo.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentabex.redo.R;
import com.fentabex.redo.data.api.response.Benefit;
import com.fentabex.redo.data.api.response.GraphQLReservation;
import com.fentabex.redo.data.model.PotentialReservation;
import com.fentabex.redo.extension.DateExtensionsKt;
import com.fentabex.redo.utils.DeviceUtils;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The summary above the reservation form and the confirmation: restaurant, date, time, diners,
 * the first benefit, points and an image for the reservation stage.
 */
public class ReservationSummaryView extends LinearLayout {

  /**
   * Converted to pixels through DeviceUtils and applied equally on all four sides.
   */
  private static final int PADDING_DP = 16;
  /**
   * The image row has this fixed height; FIT_CENTER with adjusted bounds scales the drawable to
   * fit inside it.
   */
  private static final int STAGE_IMAGE_HEIGHT_DP = 24;

  private ImageView stageImage;
  private TextView restaurantName;
  private TextView details;
  private TextView benefit;
  private TextView points;

  /**
   * Only the inflation constructor exists, so the view is meant to be declared in layouts; init
   * adds children in the order they appear on screen.
   */
  public ReservationSummaryView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  private void init(Context context) {
    setOrientation(VERTICAL);
    int padding = DeviceUtils.densityDpToPx(context, PADDING_DP);
    setPadding(padding, padding, padding, padding);

    stageImage = new ImageView(context);
    stageImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
    stageImage.setAdjustViewBounds(true);
    addView(stageImage, new LayoutParams(LayoutParams.MATCH_PARENT,
        DeviceUtils.densityDpToPx(context, STAGE_IMAGE_HEIGHT_DP)));

    // Sizes are in sp, so they follow the user's font scale.
    restaurantName = addText(context, 18);
    details = addText(context, 14);
    benefit = addText(context, 14);
    points = addText(context, 14);
    points.setVisibility(GONE);
  }

  private TextView addText(Context context, int sizeSp) {
    TextView textView = new TextView(context);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    return textView;
  }

  /**
   * Shows the date, time and diners of the reservation, and its first benefit or the
   * no-promotion text.
   */
  public void setUpForReservation(ReservationCore core) {
    restaurantName.setText(core.getRestaurantName());
    // Needed because an earlier setUpForNoReservation may have hidden the details line on this
    // same view.
    details.setVisibility(VISIBLE);
    details.setText(describe(core));
    setUpBenefit(core);
  }

  /**
   * With no diners there is no table to describe: only the restaurant and the benefit are shown.
   */
  public void setUpForNoReservation(ReservationCore core) {
    restaurantName.setText(core.getRestaurantName());
    details.setVisibility(GONE);
    setUpBenefit(core);
  }

  /**
   * Points are shown only when there are some, e.g. 150 gives "+ 150 Redo points".
   */
  public void setPoints(int points) {
    if (points > 0) {
      // Zero or negative points take the else branch and hide the line; the points_wow resource
      // supplies the words after the number.
      this.points.setText(String.format("+ %d %s", points, getContext().getString(R.string.points_wow)));
      this.points.setVisibility(VISIBLE);
    } else {
      this.points.setVisibility(GONE);
    }
  }

  /**
   * Takes a View visibility constant, so the image row can be hidden with GONE or kept as blank
   * space with INVISIBLE.
   */
  public void setStageImageVisibility(int visibility) {
    stageImage.setVisibility(visibility);
  }

  public void setStageImage(@DrawableRes int image) {
    stageImage.setImageResource(image);
    // Setting an image also shows it, undoing any earlier GONE.
    stageImage.setVisibility(VISIBLE);
  }

  /**
   * A null date or time is skipped, while the diners part is always present. For example, no date,
   * time "21:00" and 2 diners join as "21:00 · " followed by booking_diners with its {0} filled by
   * 2.
   */
  private String describe(ReservationCore core) {
    List<String> parts = new ArrayList<>();
    if (core.getDate() != null) {
      parts.add(DateExtensionsKt.shortFormattedDate(core.getDate()));
    }
    if (core.getTime() != null) {
      parts.add(core.getTime());
    }
    parts.add(MessageFormat.format(getContext().getString(R.string.booking_diners), core.getDiners()));
    return android.text.TextUtils.join(" · ", parts);
  }

  private void setUpBenefit(ReservationCore core) {
    List<Benefit> benefits = core.getBenefits();
    // Expects a non-null list; the GraphQL constructor turns null into an empty list, but the
    // PotentialReservation constructor keeps whatever list it is given.
    if (benefits.isEmpty()) {
      benefit.setText(R.string.without_promotion);
    } else {
      Benefit first = benefits.get(0);
      // Only the first benefit is shown, with its title and subtitle joined by a space.
      benefit.setText(first.getTitle() + " " + first.getSubtitle());
    }
  }

  /**
   * What the summary needs from either a reservation being made or one already made.
   */
  public static class ReservationCore implements Serializable {
    private final String restaurantName;
    private final Date date;
    private final String time;
    private final int diners;
    private final List<Benefit> benefits;

    public ReservationCore(PotentialReservation reservation) {
      // Reads the restaurant without a null check, unlike the GraphQL constructor.
      this.restaurantName = reservation.getRestaurant().getName();
      this.date = reservation.getDatetime();
      this.time = reservation.getTime();
      this.diners = reservation.getDiners();
      this.benefits = reservation.getBenefits();
    }

    public ReservationCore(List<Benefit> benefits, GraphQLReservation reservation) {
      // The restaurant name is null when the reservation has no restaurant; the date is null when
      // the datetime string is empty, and is otherwise taken from date().
      this.restaurantName = reservation.getRestaurant() != null ? reservation.getRestaurant().getName() : null;
      this.date = reservation.getDatetime().isEmpty() ? null : reservation.date();
      this.time = reservation.getTime();
      this.diners = reservation.getDiners();
      this.benefits = benefits != null ? benefits : new ArrayList<>();
    }

    public String getRestaurantName() {
      return restaurantName;
    }

    public Date getDate() {
      return date;
    }

    public String getTime() {
      return time;
    }

    public int getDiners() {
      return diners;
    }

    public List<Benefit> getBenefits() {
      return benefits;
    }
  }
}
