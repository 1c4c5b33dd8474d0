package com.talvavel.cambodiaexchangerate.controller.activity

import android.content.DialogInterface
import android.os.Looper
import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.google.android.gms.ads.MobileAds
import com.talvavel.cambodiaexchangerate.App
import com.talvavel.cambodiaexchangerate.BankSites
import com.talvavel.cambodiaexchangerate.R
import com.talvavel.cambodiaexchangerate.controller.fragment.ABAFragment
import com.talvavel.cambodiaexchangerate.controller.fragment.AcledaFragment
import com.talvavel.cambodiaexchangerate.controller.fragment.NationBackFragment
import com.talvavel.cambodiaexchangerate.utils.CustomLoading
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.text.DateFormat

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var activity: MainActivity
    /**
     * Prefix that each row's unit cell starts with; the number of currency units follows it.
     */
    private val unit = "ឯកតា : "

    @Before
    fun start() {
        // App.start sets the fragments' static URLs before it builds the activity, so the fetches
        // that begin at startup already go to the stub server.
        activity = App.start()
    }

    @Test
    fun startShowsThreeTabsTheUpdateTimeAndTheBanner() {
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf(R.string.acleda_bank, R.string.aba_bank, R.string.national_bank).map { activity.getString(it) },
                (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val date = activity.findViewById<TextView>(R.id.dateTxt).text.toString()
        assertTrue(date.startsWith("Update at "))
        // parse throws a ParseException if the rest of the text is not in the default locale's
        // date-time format, which fails the test without an explicit assert.
        DateFormat.getDateTimeInstance().parse(date.removePrefix("Update at "))
        val banner = activity.findViewById<TextView>(R.id.adView)
        assertTrue(banner.isShown)
        assertEquals("Ad", banner.text)
        assertEquals("ca-app-pub-0000000000000000~0000000000", MobileAds.appId)
    }

    @Test
    fun acledaTabListsEachDataRowOfThePage() {
        // Tab 0 is already selected at start, so no App.select call is needed here.
        assertEquals(listOf(
                listOf("USD/KHR", "4,010", "4,030", unit + "1"),
                listOf("THB/KHR", "118.10", "119.60", unit + "1"),
                listOf("EUR/KHR", "4,365", "4,420", unit + "1")), App.rows(activity, R.id.aceledaRecyclerView))
    }

    @Test
    fun abaTabListsEachDataRowOfThePage() {
        App.select(activity, 1)
        assertEquals(listOf(
                listOf("USD", "4,005", "4,025", unit + "1"),
                listOf("EUR", "4,350", "4,450", unit + "1")), App.rows(activity, R.id.abaRecyclerView))
    }

    @Test
    fun nationalBankTabDropsTheFirstRowSkipsRowsWithoutCellsAndShowsKhrRatesWithTheirUnit() {
        App.select(activity, 2)
        assertEquals(listOf(
                listOf("US Dollar", "KHR 4,012", "KHR 4,028", unit + "1"),
                listOf("Thai Baht", "KHR 11,850", "KHR 11,970", unit + "100"),
                listOf("Japanese Yen", "KHR 2,640", "KHR 2,668", unit + "100")), App.rows(activity, R.id.nationRecyclerView))
    }

    @Test
    fun aTabWhosePageCannotBeReadClosesTheLoadingDialogWithoutAnUnhandledError() {
        val errors = mutableListOf<Throwable>()
        // Collects errors RxJava would report as undeliverable; reset at the end so later tests
        // use the default handler.
        RxJavaPlugins.setErrorHandler { errors.add(it) }
        // Every request path becomes /gone/..., which has no file, so the server answers 404 with
        // an empty body.
        val failing = App.start(BankSites.address + "/gone")
        val tabs = failing.supportFragmentManager.fragments
        // The Acleda and ABA fragments fetch at startup; a disposed disposable shows that their
        // streams have ended.
        App.until { tabs.filterIsInstance<AcledaFragment>().single().disposable!!.isDisposed
                && tabs.filterIsInstance<ABAFragment>().single().disposable!!.isDisposed }
        // The national bank fragment only fetches once its tab is selected.
        App.select(failing, 2)
        App.until { failing.supportFragmentManager.fragments.filterIsInstance<NationBackFragment>().single().disposable!!.isDisposed }
        RxJavaPlugins.reset()
        assertEquals(listOf<Throwable>(), errors)
        assertFalse(failing.loadingDialog.isShowing)
        assertEquals(0, failing.findViewById<RecyclerView>(R.id.nationRecyclerView).childCount)
    }

    @Test
    fun loadingDialogShowsWhileATabFetchesAndClosesWithItsRows() {
        // This list is taken right after start, while the first tab is still fetching.
        val loading = ShadowDialog.getShownDialogs().filterIsInstance<CustomLoading>()
        assertFalse(loading.isEmpty())
        App.rows(activity, R.id.aceledaRecyclerView)
        assertFalse(loading.any { it.isShowing })
    }

    @Test
    fun everyThirdSelectionShowsTheInterstitialAndClosingItStartsTheCountAgain() {
        App.select(activity, 1)
        App.select(activity, 2)
        // Two selections show nothing; the interstitial opens on the third one.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        App.select(activity, 0)
        val first = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(first.isShowing)

        // Close dismisses the dialog, and the dismiss listener calls onAdClosed; idling the looper
        // lets that run.
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(first.isShowing)
        App.select(activity, 1)
        App.select(activity, 2)
        // The latest dialog is still the first one, so the count started over after it closed.
        assertSame(first, ShadowAlertDialog.getLatestAlertDialog())
        App.select(activity, 0)
        val next = ShadowAlertDialog.getLatestAlertDialog()
        assertNotSame(first, next)
        assertTrue(next.isShowing)
    }
}
