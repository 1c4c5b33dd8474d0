package com.talvavel.cambodiaexchangerate

import android.graphics.Bitmap
import android.graphics.Canvas
import android.support.design.widget.TabLayout
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start, not a test (`mvn test` leaves it out): `mvn -q test -Dtest=RunApp` runs the app against
 * the banks' sites stand-in, prints each tab's rows and writes a picture of each under target/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RunApp {
    @Test
    fun run() {
        val activity = App.start()
        println(activity.findViewById<TextView>(R.id.dateTxt).text)
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        listOf(R.id.aceledaRecyclerView, R.id.abaRecyclerView, R.id.nationRecyclerView).forEachIndexed { tab, list ->
            App.select(activity, tab)
            println(tabs.getTabAt(tab)!!.text)
            App.rows(activity, list).forEach { println("    " + it.joinToString("    ")) }
            val screen = activity.window.decorView
            val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
            screen.draw(Canvas(bitmap))
            File("target/tab-$tab.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
