/*
 * Base activity: every subclass that calls super.onCreate initializes the mobile ads SDK, and it
 * gets a loading dialog that is built only on first use.
 */
package com.talvavel.cambodiaexchangerate.base

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.google.android.gms.ads.MobileAds
import com.talvavel.cambodiaexchangerate.utils.CustomLoading

open class BaseActivity : AppCompatActivity() {

    val loadingDialog: CustomLoading by lazy { CustomLoading.shared(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000")

    }

}
