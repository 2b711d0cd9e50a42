/*
 * Shows the user's communication-channel settings as a web page inside a WebView, records a screen
 * view on creation and gives the hosting screen a title. onCreate logs the view through the
 * injected tracker. onCreateView then inflates the layout, binds the WebView and loads a URL built
 * from stored preferences and the device language.
 */
package com.fentabex.redo.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;

import com.fentabex.redo.R;
import com.fentabex.redo.fragment.base.BaseFragment;
import com.fentabex.redo.fragment.base.Titleable;
import com.fentabex.redo.list.action.ActionListener;
import com.fentabex.redo.list.action.OnBackListener;
import com.fentabex.redo.trackers.TrackingUtils;

import java.util.Locale;

import javax.inject.Inject;

public class CommunicationChannelsFragment extends BaseFragment implements Titleable{

    public static final String COMM_CHANNELS_PATH = "/me/communication-channels?redoapitoken=";
    public static final String LANGUAGE_PATH = "&locale=";
    public static final String PLATFORM_PATH = "&platform=mobile";
    public static final String SCREEN_NAME = "UserCommunicationChannel";

    @BindView(R.id.webview)
    WebView webView;

    @Inject TrackingUtils trackingUtils;

    public static CommunicationChannelsFragment newInstance() { return new CommunicationChannelsFragment();}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // trackingUtils must already be injected at this point, since it is used without a null
        // check.
        trackingUtils.trackView(SCREEN_NAME);
    }

    @Override
    public SpannableString getTitle() {
        return new SpannableString(getString(R.string.notifications));
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_communication_channel, container, false);
        bind(view);

        String deviceLanguage = Locale.getDefault().getLanguage();
        // The URL is the region base URL followed by the path constants in order; with device
        // language "en" it ends in "...redoapitoken=<token>&locale=en&platform=mobile".
        // getLanguage() gives only the language code, not the country.
        String communicationChannelsPageUrl = userPreferences.getFentabexRegionURL() + COMM_CHANNELS_PATH +
                userPreferences.getLoginToken() + LANGUAGE_PATH + deviceLanguage + PLATFORM_PATH;

        // JavaScript is switched on before loadUrl so the page can run its scripts from the first
        // load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(communicationChannelsPageUrl);
        return view;
    }

    public interface UserCommunicationChannelFragmentListener extends ActionListener, OnBackListener {
    }
}
