/*
 * Shows a loading dialog with a transparent window and the loading_dialog layout, which the back
 * button cannot cancel. shared builds a new dialog on each call, so close only hides the dialog it
 * is called on.
 */
package com.talvavel.cambodiaexchangerate.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.app.AlertDialog
import com.talvavel.cambodiaexchangerate.R

class CustomLoading(context: Context)
    : AlertDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.loading_dialog)
        setCancelable(false)
    }

    fun open() {

        if (this.isShowing)
            this.dismiss()

        this.show()
    }

    fun close() {
        this.dismiss()
    }

    companion object {
        /**
         * Each shared call overwrites this, so it only holds the latest dialog.
         */
        private var instance: CustomLoading? = null

        fun shared(context: Context): CustomLoading {
            instance = CustomLoading(context)
            return instance as CustomLoading
        }
    }
}
