/*
 * Shows one benefit in a bottom sheet dialog: the title and subtitle as one styled text, a list of
 * terms, a booking button and an optional menu thumbnail. The benefit arrives as a serializable
 * State, which onCreate recovers and hands to a Presenter that asks for a render once a view
 * attaches. Views looks up the widgets once per created view and rebuilds the terms only when they
 * change. After the first layout pass the button layout is pinned to the bottom of the visible
 * area while the sheet slides. Button and menu taps go to the host, which must implement Listener.
 */
package com.fentabex.redo.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.CoordinatorLayout
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.fentabex.redo.R
import com.fentabex.redo.RedoApplication
import com.fentabex.redo.arch.Presented
import com.fentabex.redo.arch.PresentedBottomSheetDialogFragment
import com.fentabex.redo.data.api.response.Benefit
import com.fentabex.redo.extension.brandingColor
import com.fentabex.redo.trackers.TrackingUtils
import com.fentabex.redo.utils.DeviceUtils
import com.squareup.picasso.Picasso
import java.io.Serializable
import javax.inject.Inject

class BenefitDetailsFragment : PresentedBottomSheetDialogFragment<BenefitDetailsFragment.State, BenefitDetailsFragment.Presenter>() {

    @Inject lateinit var picasso: Picasso
    @Inject lateinit var deviceUtils: DeviceUtils

    @Inject lateinit var trackingUtils: TrackingUtils

    /**
     * Null until onViewCreated. render and buttonLayout dereference it with !!, so neither may run
     * before the view exists.
     */
    var views: Views? = null

    /**
     * Set from the host in onAttach and cleared in onDetach; the safe calls on it make taps after
     * detach do nothing.
     */
    var mListener: Listener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before the presenter is built, because trackingUtils is passed
        // into it.
        RedoApplication.get(context).inject(this)

        val state = recoverState(savedInstanceState)
        presenter = Presenter(state, trackingUtils)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_benefit_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        views = Views(view, deviceUtils)
        views!!.close.setOnClickListener({ dismiss() })
        views!!.button.setOnClickListener({ mListener?.book() })
        views!!.menuPhoto.setOnClickListener({ mListener?.onMenuClicked(presenter.state.benefit) })
        setUpFloatingButton(view)
    }

    @SuppressLint("SetTextI18n")
    override fun render(state: State) = with(views!!) {
        val benefit = state.benefit

        // For example, title "Free drink" and subtitle "Mon-Fri" give "Free drink - Mon-Fri".
        // Indices 0 to 10 get the branding color, and everything from index 10 on gets the 14sp
        // size.
        val text = "${benefit.title} - ${benefit.subtitle}"
        val coloredText = SpannableString(text)

        val brandingColor = benefit.brandingColor(context!!)
        coloredText.setSpan(ForegroundColorSpan(brandingColor), 0, benefit.title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val subtitleSize = deviceUtils.spToPx(14)
        // The span starts at title.length, so the " - " separator takes the smaller size along
        // with the subtitle.
        coloredText.setSpan(AbsoluteSizeSpan(subtitleSize), benefit.title.length, coloredText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        title.text = coloredText

        // Calling this on every render is cheap, because renderTerms returns early when the list
        // equals the last one it drew.
        renderTerms(benefit.terms)

        button.text = getString(R.string.book_with_benefit, benefit.title)
        val menu = benefit.menu
        // The thumbnail shows only when the benefit is a menu, has a menu object and has at least
        // one thumbnail, and only the first thumbnail is loaded. Otherwise the view is removed
        // from the layout.
        if (benefit.isMenu && menu != null && !menu.thumbnails.isEmpty()) {
            menuPhoto.visibility = View.VISIBLE
            picasso
                    .load(menu.thumbnails[0].url)
                    .placeholder(R.drawable.placeholder_listing_restaurant)
                    .into(menuPhoto)
        } else {
            menuPhoto.visibility = View.GONE

        }
    }

    // Set up floating button

    private var statusBarHeight: Float = 0f
    /**
     * Both values are in pixels and are set inside setUpFloatingButton's posted block, before
     * attachCallback reads them.
     */
    private var desiredButtonTop: Float = 0f

    val buttonLayout: View get() = views!!.buttonLayout

    @Suppress("DEPRECATION")
    private fun setUpFloatingButton(view: View) {
        // Posting defers the measuring until the view has been laid out, so the heights and the
        // window location are no longer zero.
        view.post({
            val contentView = activity!!.window.findViewById<View>(android.R.id.content)
            val contentHeight = contentView.height
            val r = Rect()
            activity!!.window.decorView.getWindowVisibleDisplayFrame(r)
            // The top of the visible display frame is taken as the status bar height.
            statusBarHeight = r.top.toFloat()
            // For example, a content height of 1800 and a button layout height of 150 give a
            // desired top of 1650.
            desiredButtonTop = contentHeight - buttonLayout.height.toFloat()

            val location = intArrayOf(0, 0)
            view.getLocationInWindow(location)
            // This is the sheet's top edge in window coordinates.
            val initTopLayout = location[1]

            attachCallback(view, initTopLayout)
        })
    }

    private fun attachCallback(view: View, actualTop: Int) {
        // The sheet content's parent FrameLayout carries CoordinatorLayout params, and their
        // behavior is the BottomSheetBehavior. If any cast fails, behavior is null and the calls
        // below are skipped.
        val behavior = ((view.parent as? FrameLayout)?.layoutParams as? CoordinatorLayout.LayoutParams)
                ?.behavior as? BottomSheetBehavior<*>

        behavior?.isHideable = false
        // This branch runs when the sheet starts above the desired button position. For example, a
        // desired top of 1650 and a sheet top of 900 place the button at y 750 inside the sheet.
        if (desiredButtonTop > actualTop) {
            // if has more space for moving

            // Move the button down to the bottom of the visible area
            buttonLayout.y = desiredButtonTop - actualTop

            // Keep the button at the bottom while the sheet slides, dismiss when it is hidden
            behavior?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // The position is recomputed on every slide frame from the sheet's current
                    // top. As the sheet moves down, the button moves up within it by the same
                    // amount.
                    buttonLayout.y = desiredButtonTop - bottomSheet.top - statusBarHeight
                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismiss()
                    }
                }
            })

        } else {
            // When the sheet starts at or below the desired position, the button keeps its layout
            // position. Only the dismiss on hide is wired up.
            behavior?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        dismiss()
                    }
                }
            })
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The cast throws if the context is null or the host does not implement Listener.
        mListener = context as Listener
    }

    override fun onDetach() {
        super.onDetach()
        mListener = null
    }

    class Presenter(state: State, val trackingUtils: TrackingUtils) : com.fentabex.redo.arch.Presenter<State>(state) {

        override fun onViewAttached(presented: Presented<State, *>) {
            super.onViewAttached(presented)

            // A render is requested on every attach, so a view created again is filled from the
            // held state.
            updateViewIfPresent()
        }

    }

    /**
     * Serializable so that it can be stored in the fragment arguments Bundle.
     */
    open class State(val benefit: Benefit) : Serializable

    class Views(val view: View, val deviceUtils: DeviceUtils) {
        val buttonLayout: View = view.findViewById(R.id.button_layout)
        val termsLayout: LinearLayout = view.findViewById(R.id.terms_layout)

        val close: View = view.findViewById(R.id.close)

        val title: TextView = view.findViewById(R.id.title)
        val button: Button = view.findViewById(R.id.button)
        val menuPhoto: ImageView = view.findViewById(R.id.menu_photo)

        /**
         * Holds the list drawn last. The comparison with == is element-wise list equality, so an
         * equal new list skips the rebuild.
         */
        var renderedTerms: List<String>? = null

        fun renderTerms(terms: List<String>) {
            if (renderedTerms == terms) {
                return
            }

            termsLayout.removeAllViews()
            val termsViews = terms.map {
                TextView(view.context).apply {
                    layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    text = it
                    // Leaves a 10dp gap between the leading arrow icon and the term text.
                    compoundDrawablePadding = deviceUtils.dpToPx(10)
                    setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrow_next, 0, 0, 0)
                }
            }
            termsViews.forEach { termsLayout.addView(it) }
        }

    }

    interface Listener {
        fun book()

        fun onMenuClicked(benefit: Benefit)
    }

    companion object {

        /**
         * The benefit is wrapped in a State and stored under the STATE key, which the new fragment
         * recovers in onCreate.
         */
        fun newInstance(benefit: Benefit): BenefitDetailsFragment {
            val fragment = BenefitDetailsFragment()
            val args = Bundle()
            args.putSerializable(STATE, State(benefit))
            fragment.arguments = args
            return fragment
        }

    }

}
