/*
 * Shows the details of one coupon: the benefit and optional price, the restaurant with photo and
 * address, the date, diners and hours, the terms, and the code as both text and a QR image.
 * newIntent wraps the coupon in a State extra. onCreate rebuilds that State through recoverState,
 * passing savedInstanceState, and hands it to a Presenter. When the view attaches, the presenter
 * calls render with its state. The finish button sends a tracking event with the coupon's
 * restaurant id and benefit, then closes the screen.
 */
package com.fentabex.redo.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.firebase.perf.metrics.AppStartTrace
import com.fentabex.redo.R
import com.fentabex.redo.arch.Presented
import com.fentabex.redo.arch.PresentedActivity
import com.fentabex.redo.data.api.response.Coupon
import com.fentabex.redo.extension.shortDateFormat
import com.fentabex.redo.extension.setVisible
import com.fentabex.redo.extension.toDate
import com.fentabex.redo.extension.toString
import com.fentabex.redo.tracking.TrackingEvent
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.view.FontTextView
import com.fentabex.redo.utils.DeviceUtils
import com.squareup.picasso.Picasso

import java.io.Serializable
import java.text.MessageFormat

import javax.inject.Inject

import net.glxn.qrgen.android.QRCode

class CouponDetailActivity : PresentedActivity<CouponDetailActivity.State, CouponDetailActivity.Presenter>() {
    /**
     * State is Serializable so that newIntent can put it in the Intent as an extra.
     */
    data class State(
            val coupon: Coupon) : Serializable

    companion object {
        fun newIntent(context: Context, coupon: Coupon): Intent {
            val intent = Intent(context, CouponDetailActivity::class.java)
            // The extra is stored under PresentedActivity.STATE, the key this screen's state is
            // recovered from.
            intent.putExtra(PresentedActivity.STATE, State(coupon))
            return intent
        }
    }

    val content: View by bindView(R.id.content)
    val discount: FontTextView by bindView(R.id.benefit_title)
    val benefitSubtitle: FontTextView by bindView(R.id.benefit_subtitle)
    val benefitPrice: FontTextView by bindView(R.id.benefit_price)
    val restaurantImage: ImageView by bindView(R.id.restaurant_image)
    val restaurantName: FontTextView by bindView(R.id.restaurant_name)
    val restaurantAddress: FontTextView by bindView(R.id.restaurant_address)
    val date: FontTextView by bindView(R.id.date)
    val hour: FontTextView by bindView(R.id.hour)
    val hourLayout: View by bindView(R.id.hour_layout)
    val hourSeparator: View by bindView(R.id.hour_separator)
    val dinersLayout: View by bindView(R.id.diners_layout)
    val dinersSeparator: View by bindView(R.id.diners_separator)
    val people: FontTextView by bindView(R.id.people)
    val termsAndConditions: LinearLayout by bindView(R.id.terms_and_conditions)
    val code: FontTextView by bindView(R.id.code)
    val codeImage: ImageView by bindView(R.id.code_image)
    val button: View by bindView(R.id.finish)

    @Inject lateinit var deviceUtils: DeviceUtils
    @Inject lateinit var picasso: Picasso

    override fun onCreate(savedInstanceState: Bundle?) {
        // The Firebase Performance app-start timestamps are recorded before the superclass call,
        // here and in onResume and onStart.
        AppStartTrace.setLauncherActivityOnCreateTime("com.fentabex.redo.activity.CouponDetailActivity")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon_detail)
        // The presenter must exist before the click listener below runs, because the listener
        // reads the coupon from presenter.state.
        presenter = Presenter(recoverState(savedInstanceState))
        button.setOnClickListener {
            val coupon = presenter.state.coupon
            trackingUtils.sendEvent(TrackingEvent.CouponCloseSelect(coupon.restaurant.id, coupon.benefit))
            this@CouponDetailActivity.finish()
        }
    }

    override fun onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.fentabex.redo.activity.CouponDetailActivity")
        super.onResume()
    }

    override fun onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.fentabex.redo.activity.CouponDetailActivity")
        super.onStart()
    }

    override fun render(state: State) {
        val coupon = state.coupon
        val benefit = coupon.benefit

        // With no primary photo Picasso gets a null path and clears the image.
        picasso.load(coupon.restaurant.primaryPhoto?.url).into(restaurantImage)
        discount.text = benefit.title
        benefitSubtitle.text = benefit.subtitle

        // The price view is shown or hidden on every render, so a reused view never keeps an
        // earlier visibility.
        if (benefit.shouldShowPrice) {
            benefitPrice.setVisible(true)
            benefitPrice.text = userPreferences.currencify(benefit.value)
        } else {
            benefitPrice.setVisible(false)
        }

        restaurantName.text = coupon.restaurant.name
        restaurantAddress.text = addressText(state)
        date.text = coupon.date.toDate().toString(shortDateFormat).capitalize()
        // The diners count fills the booking_diners pattern, so with diners = 4 the pattern's {0}
        // becomes 4.
        people.text = MessageFormat.format(getString(R.string.booking_diners), coupon.diners)

        if (benefit.hours != null) {
            hourSeparator.setVisible(true)
            hourLayout.setVisible(true)
            // With from = "13:00" and to = "15:30", for example, the text reads "13:00-15:30"; the
            // separator and layout are hidden together when hours is null.
            hour.text = "${benefit.hours.from}-${benefit.hours.to}"
        } else {
            hourSeparator.setVisible(false)
            hourLayout.setVisible(false)
        }

        dinersSeparator.setVisible(!benefit.shouldHideDiners)
        dinersLayout.setVisible(!benefit.shouldHideDiners)

        code.text = coupon.code
        // The coupon code is also shown as a QR code
        val bitmap = QRCode.from(coupon.code).bitmap()
        codeImage.setImageBitmap(bitmap)

        // Clearing first stops a repeated render from appending a second copy of the terms.
        termsAndConditions.removeAllViews()
        benefit.terms.forEach { term ->
            val view = LayoutInflater.from(this).inflate(R.layout.item_coupon_presentation_term_small, termsAndConditions, false)
            val textView = view.findViewById<TextView>(R.id.term_text)
            textView.text = term
            termsAndConditions.addView(view)
        }

        restaurantAddress.setOnClickListener {
            // The location is dereferenced with !!, so a restaurant without a location throws when
            // the address is tapped. A false return from the maps launcher shows a short Snackbar
            // on the content view.
            if (!deviceUtils.launchMapsIfDeviceCanHandleIt(coupon.restaurant.location!!, this)) {
                Snackbar.make(content, "Can't handle intent and open map", Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    private fun addressText(state: State): String {
        val restaurant = state.coupon.restaurant
        // An address "Calle 1" with zone name "Centro" gives "Calle 1 - Centro"; a null zone
        // throws.
        return "${restaurant.address} - ${restaurant.zone!!.name}"
    }

    class Presenter(state: State) : com.fentabex.redo.arch.Presenter<State>(state) {
        override fun onViewAttached(presented: Presented<State, out com.fentabex.redo.arch.Presenter<State>>) {
            super.onViewAttached(presented)
            // Rendering right after attach fills the views with the presenter's current state as
            // soon as the view is available.
            presented.render(state)
        }
    }
}
