/*
 * A login button with a points label above it, inflated from facebook_button_view. Getters expose
 * both children. setPoints shows or hides the label, setText changes the button caption, and a
 * click listener set on the frame is also set on the inner button. The binding runs in every
 * constructor, including in the layout editor.
 */
package com.fentabex.redo.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentabex.redo.R;

public class FacebookButtonView extends FrameLayout {

    @BindView(R.id.points) FontTextView pointsTextView;
    @BindView(R.id.loginCallToAction) FontButton loginCallToAction;

    public FontTextView getPointsTextView() {
        return pointsTextView;
    }

    public FontButton getLoginCallToAction() {
        return loginCallToAction;
    }

    public FacebookButtonView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public FacebookButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public FacebookButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.facebook_button_view, this, true);
        // Binding uses this view both as the target and as the source whose children are searched.
        ButterKnife.bind(this, this);
    }

    public void setPoints(int points) {
        // Only positive values are shown. For 250, the label reads "250" followed by a space and
        // the points_short string. String.format uses the default locale for the digits.
        if (points > 0) {
            pointsTextView.setVisibility(View.VISIBLE);
            pointsTextView.setText(
                    String.format(
                            "%d %s",
                            points,
                            getContext().getString(R.string.points_short)
                    )
            );
        } else {
            // Zero or negative points hide the label but keep its space, so the button does not
            // move.
            pointsTextView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        // The inner button is clickable and handles its own touches, so a listener on the frame
        // alone would not fire when the button is tapped.
        loginCallToAction.setOnClickListener(l);
    }

    public void setText(String text) {
        loginCallToAction.setText(text);
    }
}
