// Stand-in for br.com.simplepass.loading_button_lib.customViews.CircularProgressButton
// (br.com.simplepass:loading-button-android), which no registry serves. Instead of the library's
// morphing animation it shows each state plainly: while loading it is disabled and shows a
// "..." text; when done it shows the given bitmap; revert restores the text and enables it.
package br.com.simplepass.loading_button_lib.customViews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class CircularProgressButton extends AppCompatButton {
    private static final String LOADING_TEXT = "...";

    /** The text shown before startAnimation, put back by revertAnimation. */
    private CharSequence idleText;
    private boolean morphed;

    public CircularProgressButton(Context context) {
        super(context);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Loading state: disabled, with the loading text in place of the label. */
    public void startAnimation() {
        if (!morphed) {
            idleText = getText();
            morphed = true;
        }
        setEnabled(false);
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        setText(LOADING_TEXT);
    }

    /** Back to the label and enabled, from either the loading or the done state. */
    public void revertAnimation() {
        if (morphed) {
            setText(idleText);
            morphed = false;
        }
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        setEnabled(true);
    }

    /** Done state: stays disabled and shows the bitmap (the fill colour is not drawn). */
    public void doneLoadingAnimation(int fillColor, Bitmap bitmap) {
        if (!morphed) {
            idleText = getText();
            morphed = true;
        }
        setEnabled(false);
        setText("");
        setCompoundDrawablesWithIntrinsicBounds(
                bitmap != null ? new BitmapDrawable(getResources(), bitmap) : null, null, null, null);
    }
}
