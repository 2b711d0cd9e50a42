/*
 * Action that carries the link to share on Facebook and hands it unchanged to whatever handles the
 * action.
 */
package com.fentabex.redo.list.action;

import android.net.Uri;

public class ShareLinkWithFacebookAction implements Action {

  private final Uri link;

  public ShareLinkWithFacebookAction(Uri link) {
    this.link = link;
  }

  public Uri getLink() {
    return link;
  }
}
