/*
 * Base for fragments that hold a parsed jsoup Document and reach the host's shared loading dialog.
 * The host must be a BaseActivity, or the cast throws.
 */
package com.talvavel.cambodiaexchangerate.base

import android.support.v4.app.Fragment

import com.talvavel.cambodiaexchangerate.utils.CustomLoading

import org.jsoup.nodes.Document

open class BaseFragment : Fragment() {

    lateinit var document: Document

    val baseActivity: BaseActivity
        get() {
            return activity as BaseActivity
        }

    fun loadingDialog(): CustomLoading {
        return baseActivity.loadingDialog
    }


}
