/*
 * Scrapes the exchange-rate table on the page at `url` into payloads with currency, unit, and KHR
 * buy and sell values, and shows them in a list. The parse runs on an IO thread through a deferred
 * Observable. requestData clears `data`, subscribes, and refills it on the main thread. The
 * adapter was already bound to `data` in onCreateView, and onDestroyView disposes the pending
 * work.
 */
package com.talvavel.cambodiaexchangerate.controller.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.talvavel.cambodiaexchangerate.R
import com.talvavel.cambodiaexchangerate.adapter.ExchangeAdapter
import com.talvavel.cambodiaexchangerate.base.BaseFragment
import com.talvavel.cambodiaexchangerate.model.ExchangeRateModel

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.jsoup.Jsoup

class NationBackFragment : BaseFragment() {
    private var data = ArrayList<ExchangeRateModel.Payload>()
    private val scrapingData = Observable.fromCallable {
        document = Jsoup.connect(url).get()
        val result = arrayListOf<ExchangeRateModel.Payload>()

        // Only tbody elements inside tables with the tbl-responsive class are read.
        for (element in document.select("table.tbl-responsive tbody")) {
            for (item in element.select("tr")) {
                val tds = item.select("td")
                if (tds.size <= 0)
                    continue

                // The cells are used as follows: cell 0 holds the currency, cell 2 the unit, and
                // cells 3 and 4 the buy and sell values. For example, cells "X", _, "1", "100",
                // "101" give the buy value "KHR 100" and the sell value "KHR 101". Cell 1 is never
                // read, and any row with fewer than five cells throws.
                val currency = tds[0].text()
                val buy = "KHR " + tds[3].text()
                val sell = "KHR " + tds[4].text()
                val unit = tds[2].text()
                result.add(ExchangeRateModel.Payload(currency, buy, sell, unit))
            }
        }
        // This drops the first parsed row of the first matched table. If nothing was parsed,
        // removeAt throws, and the subscription's error callback just closes the dialog.
        result.removeAt(0)
        return@fromCallable result
    }

    private lateinit var adapter: ExchangeAdapter
    var disposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_nation_back, container, false)
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.nationRecyclerView)
        initRecyclerView(recyclerView)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requestData()
    }

    private fun initRecyclerView(recyclerView: RecyclerView) {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager

        adapter = ExchangeAdapter(data)
        recyclerView.adapter = adapter
    }

    private fun requestData() {
        // The list is cleared before each fetch because the adapter holds this same list, and the
        // success callback refills it.
        data.clear()
        val loading = loadingDialog()
        loading.open()
        disposable = scrapingData
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->
                    data.addAll(list)
                    adapter.notifyDataSetChanged()
                    loading.close()
                }, {
                    // The error path shows nothing beyond closing the loading dialog.
                    loading.close()
                })
    }

    override fun onDestroyView() {
        // Disposing here prevents callbacks into the adapter once the view is gone.
        disposable?.dispose()
        super.onDestroyView()
    }

    companion object {
        /** The rates page this tab reads; the start and the tests point it elsewhere. */
        var url = "https://www.nbc.org.kh/english/economic_research/exchange_rate.php"
    }
}
