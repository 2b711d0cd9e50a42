/*
 * Runs a five-page onboarding tour in a ViewPager, where the next button is the only way to
 * advance and the last page finishes the activity. The OnboardingStep enum sets the page order,
 * each page's fragment and each page's button label, and SectionsPagerAdapter reads the same enum.
 * On the Location page the button is disabled: location permission and region selection drive
 * progress instead, and nextPage is called once a region is stored in userPreferences. On the
 * Login page, the Facebook, registration and login flows finish onboarding when they succeed.
 */
package com.fentabex.redo.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import com.google.firebase.perf.metrics.AppStartTrace
import com.fentabex.redo.R
import com.fentabex.redo.data.api.response.GraphQLUser
import com.fentabex.redo.data.model.Attributable
import com.fentabex.redo.fragment.OnboardingBenefitsFragment
import com.fentabex.redo.fragment.OnboardingDiscoverFragment
import com.fentabex.redo.fragment.OnboardingLocationFragment
import com.fentabex.redo.fragment.OnboardingLoginFragment
import com.fentabex.redo.fragment.OnboardingReviewFragment
import com.fentabex.redo.model.RegionWithCountry
import com.fentabex.redo.trackers.TrackingUtils
import com.fentabex.redo.tracking.TrackingEvent
import com.fentabex.redo.ui.utils.bindView
import com.fentabex.redo.ui.view.FontButton
import com.fentabex.redo.utils.OutOfRegionDialog
import com.fentabex.redo.utils.RegionSelectorDialog
import com.fentabex.redo.utils.RegionSelectorUtils
import com.fentabex.redo.utils.location.LocationUtils
import pub.devrel.easypermissions.EasyPermissions
import javax.inject.Inject

class OnboardingActivity : FacebookActivity(), FacebookActivity.LoginCallback,
        OnboardingLocationFragment.Listener,
        OnboardingLoginFragment.Listener, OutOfRegionDialog.OutOfRegionDialogListener,
        RegionSelectorDialog.RegionSelectorDialogListener, EasyPermissions.PermissionCallbacks {

    /**
     * bindView resolves these views lazily, so they must not be read before setContentView runs in
     * onCreate.
     */
    private val viewPager by bindView<ViewPager>(R.id.view_pager)
    private val nextButton by bindView<FontButton>(R.id.next_button)
    private lateinit var mSectionsPagerAdapter: SectionsPagerAdapter

    @Inject lateinit var locationUtils: LocationUtils

    private lateinit var regionSelectorUtils: RegionSelectorUtils
    private val requiredPermissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)

    /**
     * Declaration order is the page order, because the adapter and nextPage index
     * OnboardingStep.values() by pager position.
     */
    enum class OnboardingStep(open val nextButtonString: Int = R.string.tour_next, val enableNextButton: Boolean) {

        Discover(enableNextButton = true) {
            // The fragment is created by lazy on first access and is then kept by this enum
            // constant.
            override val fragment by lazy { OnboardingDiscoverFragment.newInstance() }
        },
        Reviews(enableNextButton = true) {
            override val fragment by lazy { OnboardingReviewFragment.newInstance() }
        },
        Benefits(enableNextButton = true) {
            override val fragment by lazy { OnboardingBenefitsFragment.newInstance() }
        },
        Location(enableNextButton = false) {
            override val fragment by lazy { OnboardingLocationFragment.newInstance() }
        },
        Login(nextButtonString = R.string.finish, enableNextButton = true) {
            override val fragment by lazy { OnboardingLoginFragment.newInstance() }
        };

        abstract val fragment: Fragment

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppStartTrace.setLauncherActivityOnCreateTime(OnboardingActivity::class.java.name)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_new_onboarding)
        // The adapter is built with supportFragmentManager, which manages the pages' fragments.
        mSectionsPagerAdapter = SectionsPagerAdapter(supportFragmentManager)

        viewPager.adapter = mSectionsPagerAdapter
        // Swiping is blocked; pages only advance through the next button
        viewPager.setOnTouchListener { v, event -> true }
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Position 3 maps to Location, so the button turns off there and turns back on for
            // every other page.
            override fun onPageSelected(position: Int) {
                nextButton.isEnabled = OnboardingStep.values()[position] != OnboardingStep.Location
            }
        })

        nextButton.setOnClickListener { nextPage() }

        regionSelectorUtils = RegionSelectorUtils(this, this)
        addCallback(this)
    }

    private fun handleSelectedRegion() {
        // Pressing the next button is disabled until a location is selected

        regionSelectorUtils.tryToAutoSelectRegionOrPresentRegionSelector()

        // A region may be stored right after the auto-select attempt. If it is not, the flow
        // continues through the dialog callbacks onSuccess and onDismiss.
        if (userPreferences.currentRegionWithCountry != null) {
            userPreferences.markHasCouponsAvailableSinceAcquisition()
            nextPage()
        }
    }

    private fun nextPage() {
        // With five steps the last index is 4 (Login), so pressing the button there finishes the
        // activity instead of paging.
        if (viewPager.currentItem == OnboardingStep.values().size - 1) {
            // This was the last screen
            finishOnboarding()
        } else {
            viewPager.currentItem = viewPager.currentItem.inc()
            // The label comes from the step just moved to. For example, moving from index 3 to 4
            // shows R.string.finish; every other step uses the default R.string.tour_next.
            nextButton.text = getString(OnboardingStep.values()[viewPager.currentItem].nextButtonString)
        }
    }

    private fun finishOnboarding() {
        finish()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // This forwards the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 0 is the registration screen and needs RESULT_OK. Request code 1 is the
        // login screen and needs result code 202. Any other combination leaves the user on the
        // Login page.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK ||
                requestCode == 1 && resultCode == 202) {
            finishOnboarding()
        }
    }

    override fun onLogin(user: GraphQLUser?) {
        finishOnboarding()
    }


    override fun onDismiss(regionSelectorDialog: OutOfRegionDialog?) {
        // If the out-of-region dialog closes while no region is saved, the region selector is
        // shown again, so the user cannot get past the Location page without a region.
        if (userPreferences.currentRegionWithCountry == null) regionSelectorUtils.showRegionSelectorDialog(false)
    }
    override fun onDismiss(regionSelectorDialog: RegionSelectorDialog?) {
        // Stub
    }

    override fun onReset() {
        // Stub
    }

    override fun onWaiting() {
        // Stub
    }

    override fun onSuccess(regionWithCountry: RegionWithCountry?) {
        // The check reads the stored preference rather than the regionWithCountry argument, so a
        // null argument still advances if a region is already saved.
        if (userPreferences.currentRegionWithCountry != null) {
            userPreferences.markHasCouponsAvailableSinceAcquisition()
            nextPage()
        }
    }

    override fun requestToShowLocationPermission() {
        // If the permission is already granted, the request is skipped and region handling starts
        // at once.
        if (!EasyPermissions.hasPermissions(this, *requiredPermissions)) {
            EasyPermissions.requestPermissions(
                    this, getString(R.string.location_permission), RequestCode.LOCATION_PERMISSIONS.value,
                    *requiredPermissions
            )
        } else {
            handleSelectedRegion()
        }
    }

    override fun requestToShowRegionSelectorDialog() {
        trackingUtils.sendEvent(TrackingEvent.AcceptanceLocation(false, Attributable.ONBOARDING))
        handleSelectedRegion()

    }

    /**
     * handleSelectedRegion runs for any request code. The tracking events and the location refresh
     * happen only for the location permission request.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        if (requestCode == RequestCode.LOCATION_PERMISSIONS.value) {
            bus.post(TrackingUtils.PermissionsGranted())
            trackingUtils.sendEvent(TrackingEvent.AcceptanceLocation(true, Attributable.ONBOARDING))
            locationUtils.updateBestLastKnownLocation()
        }
        handleSelectedRegion()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        if (requestCode == RequestCode.LOCATION_PERMISSIONS.value) {
            trackingUtils.sendEvent(TrackingEvent.AcceptanceLocation(false, Attributable.ONBOARDING))
        }
        handleSelectedRegion()

    }

    override fun requestToSignUp() {
        val intent = Intent(this, RegisterActivity::class.java)
        // With NO_HISTORY the registration screen is not kept in the back stack once the user
        // leaves it.
        intent.flags = intent.flags or Intent.FLAG_ACTIVITY_NO_HISTORY
        startActivityForResult(intent, 0)
    }

    override fun requestToLoginWithFacebook() {
        // This guard stops a second sign-in from starting while a Facebook login is still running.
        if (!isFacebookLoginInProgress) signIn()
    }

    override fun requestToLoginWithRedo() {
        startActivityForResult(LoginActivity.newIntent(this, from), 1)
    }

    /**
     * This origin tag is passed to LoginActivity.newIntent when the user chooses to log in.
     */
    override fun getFrom(): String = "app-splash"


    override fun onResume() {
        // The start-trace timestamps are recorded before the superclass lifecycle code runs.
        AppStartTrace.setLauncherActivityOnResumeTime(OnboardingActivity::class.java.name)
        super.onResume()
    }

    override fun onStart() {
        AppStartTrace.setLauncherActivityOnStartTime(OnboardingActivity::class.java.name)
        super.onStart()
    }

    inner class SectionsPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            // Each call returns the step's cached lazy fragment, so the same position always gives
            // back the same instance.
            return OnboardingStep.values()[position].fragment
        }

        override fun getCount() = OnboardingStep.values().size
    }

}
