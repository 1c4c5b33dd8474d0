/*
 * Groups one currency's buy and sell rates as strings, with unit defaulting to "1".
 */
package com.talvavel.cambodiaexchangerate.model

object ExchangeRateModel {
    data class Payload(
            val currencyTitle: String,
            val buyRate: String,
            val sellRate: String,
            val unit: String = "1")
}
