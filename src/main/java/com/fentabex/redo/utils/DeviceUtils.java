/*
 * Collects device facts and launch helpers around one Context: the constructor reads the display
 * metrics, the screen size and the connectivity service once, and the methods then reuse them. The
 * pixel helpers convert between dp, sp and px. The photo helpers pick a square photo version by
 * density. The intent helpers check that some activity resolves an Intent before starting it,
 * which is how the share and maps helpers launch.
 */
package com.fentabex.redo.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import com.fentabex.redo.R;
import com.fentabex.redo.model.Photo;
import com.fentabex.redo.model.PhotoConfig;

import java.util.List;

public class DeviceUtils {
    private final ConnectivityManager connectivityManager;
    private final Context context;
    private final float xdpi;
    public final DisplayMetrics displayMetrics;
    public final float density;
    /**
     * Width and height are read once, in pixels, so they keep the size seen at construction even
     * if the display later changes orientation.
     */
    public final float width;
    public final float height;

    public DeviceUtils(Context context) {
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.displayMetrics = context.getResources().getDisplayMetrics();
        this.density = displayMetrics.density;
        this.xdpi = displayMetrics.xdpi;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        this.width = size.x;
        this.height = size.y;
        this.context = context;
    }

    public boolean isSquareHd(PhotoConfig config) {
        // The HD square is picked only when the config offers it and the screen is denser than
        // baseline; at density 1.0 the regular square is used, and at 2.0 the HD one.
        return config.getPhoto_versions().getSquareHd() != null && density > 1.0f;
    }

    public String loadSquare(Photo photo, PhotoConfig config) {
        return isSquareHd(config) ? photo.getSquaredHdUrl(config) : photo.getSquaredUrl(config);
    }

    public int dpToPx(int sizeInDp) {
        // Scales by horizontal physical dpi over 160 rather than by density; for example, with
        // xdpi 320, 10 dp gives 20 px.
        return Math.round(sizeInDp * (xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Scales by density, as layout dimensions do, and rounds. For example, at density 1.5, 24 dp
     * gives 36 px.
     */
    public static int densityDpToPx(Context context, int sizeInDp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeInDp,
                context.getResources().getDisplayMetrics()));
    }

    public int spToPx(int sizeInSp) {
        // SP scaling also follows the user's font size setting, so the same input can give
        // different pixels after that setting changes.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeInSp, displayMetrics));
    }

    public int pxToDp(int sizeInPx) {
        // The inverse of dpToPx with the same xdpi factor; with xdpi 320, 20 px gives 10. Rounding
        // on both sides means a round trip can be off by one.
        return Math.round(sizeInPx / (xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    public boolean hasInternetConnection() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // With no active network the info is null, which gives false; a network that is still
        // connecting counts as available.
        return info != null && info.isConnectedOrConnecting();
    }

    public boolean canHandleIntent(Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> filteredLaunchers = packageManager.queryIntentActivities(intent, 0);
        // Flags 0 applies no extra filter, so any single resolving activity makes this true.
        return !filteredLaunchers.isEmpty();
    }

    /**
     * Uses the passed Context, not the stored one. Checking first keeps startActivity from
     * throwing when nothing can handle the Intent.
     */
    public boolean launchIntentIfDeviceCanHandleIt(Intent intent, Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> filteredLaunchers = packageManager.queryIntentActivities(intent, 0);

        if (!filteredLaunchers.isEmpty()) {
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    public boolean callPhone(Context activity, String phone) {
        // Only numbers that pass the global-format check are used. ACTION_DIAL opens the dialer
        // with the number filled in and does not place the call.
        if (PhoneNumberUtils.isGlobalPhoneNumber(phone)) {
            activity.startActivity(new Intent(Intent.ACTION_DIAL
                    , Uri.fromParts("tel", phone, null)));
            return true;
        }
        return false;
    }

    public void shareText(Context context, String text) {
        launchShare(context, text, context.getString(R.string.share_restaurant_subject));
    }

    public void launchShare(Context context, String text, String subject) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("text/plain");

        share.putExtra(Intent.EXTRA_TEXT, text);
        share.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The send Intent is wrapped in a chooser titled from resources. The launch result is
        // dropped, so the caller gets no signal when nothing can share.
        Intent chooserIntnt = Intent.createChooser(share, context.getString(R.string.thanks_share));
        launchIntentIfDeviceCanHandleIt(chooserIntnt, context);
    }

    public boolean launchMapsIfDeviceCanHandleIt(String address, Context context) {
        // The address is put inside double quotes in the geo query; for example, Main St 1 becomes
        // geo:0,0?q="Main St 1".
        return launchIntentIfDeviceCanHandleIt(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("geo:0,0?q=\"%s\"", address))), context);
    }
}
