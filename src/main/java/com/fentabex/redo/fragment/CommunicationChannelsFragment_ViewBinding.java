/*
 * Binds the target fragment's webView field to the WebView found under source, and unbind() drops
 * both the held fragment and that field, so after unbinding neither this object nor the fragment
 * keeps the view.
 */
package com.fentabex.redo.fragment;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentabex.redo.R;

public class CommunicationChannelsFragment_ViewBinding implements Unbinder {
  private CommunicationChannelsFragment target;

  public CommunicationChannelsFragment_ViewBinding(CommunicationChannelsFragment target, View source) {
    this.target = target;

    // Throws if the layout has no R.id.webview view.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    CommunicationChannelsFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the field is what makes any later unbind() fail the check
    // above.
    this.target = null;

    target.webView = null;
  }
}
