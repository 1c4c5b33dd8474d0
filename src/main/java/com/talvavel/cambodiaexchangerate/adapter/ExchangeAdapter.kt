/*
 * Shows exchange-rate payloads in a RecyclerView. Each row is inflated from the exchange_holder
 * layout, and its holder copies one payload's title, buy rate, sell rate and unit into text views.
 * The adapter reads the list it was given directly, so row count and content come from that list.
 */
package com.talvavel.cambodiaexchangerate.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.talvavel.cambodiaexchangerate.R
import com.talvavel.cambodiaexchangerate.model.ExchangeRateModel

import java.util.ArrayList

class ExchangeAdapter(private val data: ArrayList<ExchangeRateModel.Payload>): RecyclerView.Adapter<ExchangeAdapter.Holder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.exchange_holder, parent, false)
        return Holder(v)
    }

    override fun getItemCount(): Int {
        return data.count()
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.setData(data[position])
    }

    class Holder(private var v: View): RecyclerView.ViewHolder(v) {

        /**
         * Every view is looked up and set on each bind, so a recycled row is fully overwritten by
         * the new payload and keeps nothing from its previous one.
         */
        fun setData(item: ExchangeRateModel.Payload) {
            v.findViewById<TextView>(R.id.item_title).text = item.currencyTitle
            v.findViewById<TextView>(R.id.item_buy_in).text = item.buyRate
            v.findViewById<TextView>(R.id.item_buy_out).text = item.sellRate
            v.findViewById<TextView>(R.id.item_unit).text = "ឯកតា : "+item.unit
        }

    }

}
