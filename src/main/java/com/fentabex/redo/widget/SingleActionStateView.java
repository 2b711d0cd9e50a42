package com.fentabex.redo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentabex.redo.R;
import com.fentabex.redo.utils.DeviceUtils;

/**
 * A state screen (error, empty list, signed out) made of an icon, a title, a subtitle and one
 * button. A resource id of 0 hides the matching part.
 */
public class SingleActionStateView extends LinearLayout {

  private static final int ICON_SIZE_DP = 72;
  private static final int ICON_BIG_SIZE_DP = 160;
  private static final int PADDING_DP = 24;
  private static final int SPACING_DP = 12;

  private ImageView icon;
  private TextView title;
  private TextView subtitle;
  private Button button;

  private SingleActionStateListener primaryListener;

  public SingleActionStateView(Context context) {
    super(context);
    init(context);
  }

  public SingleActionStateView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
    loadLayoutResources(attrs);
  }

  private void init(Context context) {
    setOrientation(VERTICAL);
    setGravity(Gravity.CENTER_HORIZONTAL);
    int padding = dp(PADDING_DP);
    setPadding(padding, padding, padding, padding);

    icon = new ImageView(context);
    icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
    icon.setAdjustViewBounds(true);
    addView(icon, new LayoutParams(dp(ICON_SIZE_DP), dp(ICON_SIZE_DP)));

    title = new TextView(context);
    title.setGravity(Gravity.CENTER);
    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    addView(title, spaced());

    subtitle = new TextView(context);
    subtitle.setGravity(Gravity.CENTER);
    subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    addView(subtitle, spaced());

    button = new Button(context);
    button.setOnClickListener(v -> {
      // Clicks before a listener is set do nothing.
      if (primaryListener != null) {
        primaryListener.onAction();
      }
    });
    LayoutParams buttonParams = spaced();
    buttonParams.width = LayoutParams.WRAP_CONTENT;
    addView(button, buttonParams);
  }

  /**
   * Fills the icon, the texts and the button label. Any id of 0 hides that part.
   */
  public void loadLayoutResources(@DrawableRes int iconRes, @StringRes int titleRes,
      @StringRes int subtitleRes, @StringRes int buttonRes) {
    setIcon(iconRes, ICON_SIZE_DP);
    setText(title, titleRes);
    setText(subtitle, subtitleRes);
    setText(button, buttonRes);
  }

  /**
   * Fills the parts from the layout's attributes (attrs.xml), for a view that nothing loads in
   * code; a part the layout does not name is hidden.
   */
  private void loadLayoutResources(AttributeSet attrs) {
    TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SingleActionStateView);
    try {
      loadLayoutResources(a.getResourceId(1, 0), a.getResourceId(3, 0), a.getResourceId(2, 0),
          a.getResourceId(0, 0));
    } finally {
      a.recycle();
    }
  }

  /**
   * Replaces the icon with a larger illustration.
   */
  public void setIconBig(@DrawableRes int iconRes) {
    setIcon(iconRes, ICON_BIG_SIZE_DP);
  }

  public void setPrimaryListener(SingleActionStateListener listener) {
    this.primaryListener = listener;
  }

  private void setIcon(@DrawableRes int iconRes, int sizeDp) {
    if (iconRes == 0) {
      icon.setVisibility(GONE);
      return;
    }
    icon.setImageResource(iconRes);
    LayoutParams params = (LayoutParams) icon.getLayoutParams();
    params.width = dp(sizeDp);
    params.height = dp(sizeDp);
    icon.setLayoutParams(params);
    icon.setVisibility(VISIBLE);
  }

  private static void setText(TextView view, @StringRes int textRes) {
    if (textRes == 0) {
      view.setVisibility(GONE);
    } else {
      view.setText(textRes);
      view.setVisibility(VISIBLE);
    }
  }

  private LayoutParams spaced() {
    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    params.topMargin = dp(SPACING_DP);
    return params;
  }

  private int dp(int value) {
    return DeviceUtils.densityDpToPx(getContext(), value);
  }

  /**
   * The one action of the view: retry, log in, and so on.
   */
  public interface SingleActionStateListener {
    void onAction();
  }
}
