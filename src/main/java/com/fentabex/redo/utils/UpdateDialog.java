package com.fentabex.redo.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fentabex.redo.R;

/**
 * Tells the user this version is no longer supported and sends them to the store listing. It has
 * no way out: BlockingDialogForUpdateHandler shows it not cancelable and dismisses it itself.
 */
public class UpdateDialog extends DialogFragment {
    private Unbinder unbinder;

    public static UpdateDialog newInstance() {
        return new UpdateDialog();
    }

    /**
     * Built in code: a title, a message and the update button the binding clicks through.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Context context = inflater.getContext();
        int padding = DeviceUtils.densityDpToPx(context, 24);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(context);
        title.setText(R.string.update_title);
        title.setTextSize(20);
        layout.addView(title);

        TextView message = new TextView(context);
        message.setText(R.string.update_message);
        message.setPadding(0, padding / 2, 0, padding / 2);
        layout.addView(message);

        Button updateButton = new Button(context);
        updateButton.setId(R.id.updateButton);
        updateButton.setText(R.string.update_button);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.END;
        layout.addView(updateButton, buttonParams);

        unbinder = ButterKnife.bind(this, layout);
        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Opens the app's page in the store app, or on the web when no store app is installed.
     */
    public void goToMarket() {
        Intent intent = LoveSeeker.getRateIntentIfPossible(requireContext(), new DeviceUtils(requireContext()));
        if (intent != null) {
            startActivity(intent);
        }
    }
}
