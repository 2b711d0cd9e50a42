package com.fentabex.redo.fragment.base;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.webkit.WebView;

import com.fentabex.redo.R;
import com.fentabex.redo.RedoApplication;
import com.fentabex.redo.RedoTestCase;
import com.fentabex.redo.fragment.CommunicationChannelsFragment;
import com.fentabex.redo.tracking.BranchTracker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A fragment on BaseFragment (the notifications screen MainActivity opens) gets the graph's
 * userPreferences and bus when attached, its ButterKnife views when its view is made, and loses
 * them when its view is destroyed.
 */
public class BaseFragmentTest extends RedoTestCase {

    @Test
    public void fragmentIsInjectedBoundAndUnboundWithItsView() throws Exception {
        // The graph's UserPreferences (BranchTracker is an entry point that holds it), with the
        // region the app has chosen by the time its menu offers this screen.
        BranchTracker holder = new BranchTracker();
        RedoApplication.get(RuntimeEnvironment.getApplication()).inject(holder);
        holder.getUserPreferences().storeCurrentRegion(buenosAires());

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        CommunicationChannelsFragment fragment = CommunicationChannelsFragment.newInstance();
        fragmentManager.beginTransaction().add(android.R.id.content, fragment, "CommunicationChannels").commitNow();

        assertSame(holder.getUserPreferences(), fragment.userPreferences);
        assertNotNull(fragment.bus);

        WebView webView = (WebView) boundField(fragment, "webView");
        assertSame(fragment.getView().findViewById(R.id.webview), webView);
        assertTrue(shadowOf(webView).getLastLoadedUrl()
                .startsWith(fragment.userPreferences.getFentabexRegionURL()));

        fragmentManager.beginTransaction().detach(fragment).commitNow();
        assertNull(fragment.getView());
        assertNull(boundField(fragment, "webView"));
    }

    private static Object boundField(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
