package com.example.basekt.base.utils

/**
 * The result map of Alipay's payV2; resultStatus "9000" means paid.
 */
class PayResult(rawResult: Map<String, String>) {
    val resultStatus: String = rawResult["resultStatus"] ?: ""
    val memo: String = rawResult["memo"] ?: ""
}
