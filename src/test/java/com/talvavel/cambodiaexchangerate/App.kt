package com.talvavel.cambodiaexchangerate

import android.os.Looper
import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.talvavel.cambodiaexchangerate.controller.activity.MainActivity
import com.talvavel.cambodiaexchangerate.controller.fragment.ABAFragment
import com.talvavel.cambodiaexchangerate.controller.fragment.AcledaFragment
import com.talvavel.cambodiaexchangerate.controller.fragment.NationBackFragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Starts MainActivity as Android does, its tabs pointed at the banks' sites stand-in, and uses it as a person would. */
object App {
    fun start(site: String = BankSites.address): MainActivity {
        AcledaFragment.url = "$site/acleda"
        ABAFragment.url = "$site/aba"
        NationBackFragment.url = "$site/nbc"
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    fun select(activity: MainActivity, tab: Int) {
        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(tab)!!.select()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    fun until(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            check(System.currentTimeMillis() < deadline) { "not done within 10 s" }
            Thread.sleep(20)
        }
    }

    /** Waits until the list shows rows; gives each row's four texts. */
    fun rows(activity: MainActivity, listId: Int): List<List<String>> {
        val list = activity.findViewById<RecyclerView>(listId)
        until { list.childCount > 0 }
        return (0 until list.childCount).map { i ->
            listOf(R.id.item_title, R.id.item_buy_in, R.id.item_buy_out, R.id.item_unit)
                    .map { list.getChildAt(i).findViewById<TextView>(it).text.toString() }
        }
    }
}
