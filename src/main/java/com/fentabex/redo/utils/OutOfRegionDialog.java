/*
 * Shows a dialog saying the user is outside a supported region, with a partly coloured, tappable
 * message and a button that closes it. onAttach records a screen view, and onCreateView inflates
 * the layout, binds views through the base class's bind, recolours part of the message and sets
 * the title. Tapping the message opens an email composer, and tapping the cities button dismisses
 * the dialog. trackingUtils must already be set when onAttach runs, because onAttach calls it at
 * once.
 */
package com.fentabex.redo.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentabex.redo.R;
import com.fentabex.redo.fragment.base.BaseInteractiveDialogFragment;
import com.fentabex.redo.trackers.TrackingUtils;

import javax.inject.Inject;

public class OutOfRegionDialog
        extends BaseInteractiveDialogFragment<OutOfRegionDialog.OutOfRegionDialogListener> {

    public static final String SCREEN_NAME = "OutOfRegionDialog";
    public static final String EVENT_OUT_OF_REGION_DIALOG_DISMISS = "out-of-region-dialog-dismiss";

    @Inject
    TrackingUtils trackingUtils;

    @BindView(R.id.outOfRegionText)
    TextView outOfRegionTextView;

    public static OutOfRegionDialog newInstance() {
        return new OutOfRegionDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns this view and the dialog attaches it
        // itself.
        View view = inflater.inflate(R.layout.fragment_dialog_out_of_region, container, false);

        // Must come before the next step: outOfRegionTextView stays null until bound.
        bind(view);

        // Colours the address substring inside the text the layout already holds; the span-wrapped
        // result replaces the view's text below.
        SpannableString outOfRegionText = StringUtils.setSpanToString(
                outOfRegionTextView.getText(),
                "feedback@mail.example",
                new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.visa_blue)),
                18);
        outOfRegionTextView.setText(outOfRegionText);

        getDialog().setTitle(getString(R.string.out_of_region_title));

        return view;
    }

    @OnClick(R.id.seeAllCities)
    void onClickSeeAllCities() {
        dismiss();
    }

    @OnClick(R.id.outOfRegionText)
    void onClickoutOfRegionText() {
        String email = "feedback@mail.example";

        // EXTRA_EMAIL takes an array of recipients, so the single address is wrapped in one; the
        // subject and body come from string resources.
        startActivity(new Intent(Intent.ACTION_SEND)
                              .setType("text/email")
                              .putExtra(Intent.EXTRA_EMAIL, new String[] {email})
                              .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.out_of_region_email_subject))
                              .putExtra(Intent.EXTRA_TEXT, getString(R.string.out_of_region_email_body)));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Called after super so the base class finishes attaching before the view is tracked.
        trackingUtils.trackView(SCREEN_NAME);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Without a listener, both the callback and the dismiss event are skipped, so dismissals
        // are only tracked when a listener is set.
        if (listener != null) {
            listener.onDismiss(this);
            trackingUtils.sendEvent(EVENT_OUT_OF_REGION_DIALOG_DISMISS);
        }
    }

    /**
     * Lets the host learn when this dialog has been dismissed.
     */
    public interface OutOfRegionDialogListener {

        void onDismiss(OutOfRegionDialog dialog);
    }
}
