/*
 * Shows a banner whose wording and close button depend on a dismissable flag carried in the
 * launching Intent. Tapping either the text or the store view opens the same fixed link through an
 * ACTION_VIEW intent.
 */
package com.fentabex.redo.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.fentabex.redo.R
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.view.FontTextView

class MigrationBannerActivity : AppCompatActivity() {

  private val close: ImageView by bindView(R.id.close)
  private val textView: FontTextView by bindView(R.id.textView)
  private val download: LinearLayout by bindView(R.id.store)
  private val isNowTextView: FontTextView by bindView(R.id.is_now)
  /**
   * Read once in onCreate, and it is false when the extra is absent.
   */
  private var isDismissable = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_migration_banner)
    isDismissable = intent.getBooleanExtra(IS_DISMISSABLE, false)

    close.setOnClickListener { finish() }
    textView.setOnClickListener { goToGooglePlay() }
    download.setOnClickListener { goToGooglePlay() }

    // A dismissable banner shows the is_becoming text with a visible close button. Otherwise it
    // shows the now_is text and hides the close button with INVISIBLE, which keeps its layout
    // space.
    if (isDismissable) {
      isNowTextView.text = getString(R.string.is_becoming)
      close.setVisibility(View.VISIBLE)
    } else {
      isNowTextView.text = getString(R.string.now_is)
      close.setVisibility(View.INVISIBLE)
    }
  }

  private fun goToGooglePlay() {
    val url = "https://applink.example/APP_LINK_ID?pid=PARTNER_ID&c=homescreen"
    // The URL goes to whichever app handles ACTION_VIEW for it, and startActivity throws
    // ActivityNotFoundException if no app does.
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    startActivity(intent)
  }

  companion object {
    /**
     * The same key is written by newIntent and read in onCreate, so both sides must use this
     * constant.
     */
    const val IS_DISMISSABLE: String = "DISMISSABLE"

    fun newIntent(context: Context, isDismissible: Boolean): Intent = Intent(context, MigrationBannerActivity::class.java)
        .apply {
          putExtra(IS_DISMISSABLE, isDismissible)
        }
  }
}
