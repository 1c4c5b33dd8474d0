/*
 * Main screen with three bank tabs in a ViewPager, a banner ad, an interstitial ad and a
 * timestamp. Each page selection raises a counter. When the counter is exactly three and the
 * interstitial has loaded, the ad is shown. Closing the ad resets the counter and requests the
 * next interstitial.
 */
package com.talvavel.cambodiaexchangerate.controller.activity

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.talvavel.cambodiaexchangerate.R
import com.talvavel.cambodiaexchangerate.base.BaseActivity
import com.talvavel.cambodiaexchangerate.controller.fragment.ABAFragment
import com.talvavel.cambodiaexchangerate.controller.fragment.AcledaFragment
import com.talvavel.cambodiaexchangerate.controller.fragment.NationBackFragment

import kotlinx.android.synthetic.main.activity_main.*

import java.text.DateFormat
import java.util.Date

class MainActivity : BaseActivity() {

    /**
     * Counts page selections since the last interstitial was closed; showAdsIfClick3Time compares
     * it with 3.
     */
    private var mClickTime = 0
    private lateinit var mInterstitialAd: InterstitialAd

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        setUpViewPager(viewPager)
        tabLayout.setupWithViewPager(viewPager)

        initFullPageAds()

        requestAds(adView)

        val formatter = DateFormat.getDateTimeInstance()
        val date = Date()

        // Shows when this activity was created, not when the rates were fetched, in the device's
        // default locale and format.
        dateTxt.text = "Update at ${formatter.format(date)}"

    }

    private fun setUpViewPager(pager: ViewPager) {
        val fm = supportFragmentManager
        // The adapter gets the application context for its title strings, so it holds no reference
        // to this activity.
        val ctx = applicationContext
        pager.adapter = PagerAdapter(fm,ctx)
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // This runs for swipes and, through setupWithViewPager, for tab taps. For example,
            // moving through tabs 0, 1, 2 and back to 1 makes three selections, which sets the
            // counter to 3.
            override fun onPageSelected(position: Int) {
                mClickTime += 1
                println(mClickTime)
                showAdsIfClick3Time()
            }

        })
    }

    /**
     * Builds each bank fragment on demand. The state adapter may destroy pages that are off screen
     * and later call getItem again to recreate them.
     */
    class PagerAdapter(fm: FragmentManager, private var context: Context): FragmentStatePagerAdapter(fm) {
        override fun getItem(position: Int): Fragment? {
            return when(position) {
                0 -> AcledaFragment()
                1 -> ABAFragment()
                2 -> NationBackFragment()
                else -> AcledaFragment()
            }

        }

        /**
         * Must match the positions handled in getItem and getPageTitle.
         */
        override fun getCount(): Int {
           return 3
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return when(position) {
                0 -> context.getString(R.string.acleda_bank)
                1 -> context.getString(R.string.aba_bank)
                2 -> context.getString(R.string.national_bank)
                else -> null
            }
        }


    }

    private fun requestAds(ad: AdView) {
        val adRequest = AdRequest.Builder().build()
        ad.loadAd(adRequest)
    }

    private fun initFullPageAds() {
        mInterstitialAd = InterstitialAd(applicationContext)
        mInterstitialAd.adUnitId = "ca-app-pub-0000000000000000/0000000000"
        mInterstitialAd.loadAd(AdRequest.Builder().build())
        mInterstitialAd.adListener = mAdsListener
    }

    /**
     * A shown interstitial must be reloaded before it can be shown again. Resetting the counter
     * here means three more page selections are needed before the next one.
     */
    private val mAdsListener = object : AdListener() {
        override fun onAdClosed() {
            super.onAdClosed()
            mClickTime = 0
            val adRequest = AdRequest.Builder().build()
            mInterstitialAd.loadAd(adRequest)
        }
    }  // End AdsListener

    private fun showAdsIfClick3Time() {
        if (mClickTime == 3) {
            // If the ad is still loading, nothing is shown and the counter is left unchanged.
            if (mInterstitialAd.isLoaded) {
                mInterstitialAd.show()
            }
        }
    }  // End showAdsIfClick3Time
}
