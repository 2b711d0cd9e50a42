// Stand-in for com.maksim88.passwordedittext.PasswordEditText (com.maksim88:PasswordEditText),
// which no registry serves. The app uses only EditText behaviour (getText, setError,
// requestFocus); the library's show/hide-password toggle is left out.
package com.maksim88.passwordedittext;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class PasswordEditText extends AppCompatEditText {

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
