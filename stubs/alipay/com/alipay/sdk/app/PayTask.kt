// Stand-in for Alipay's PayTask (com.alipay.sdk:alipaysdk-android), a billing service: the real
// payV2 talks to Alipay's gateway, which no run or test here may reach. It always answers unpaid.
package com.alipay.sdk.app

import android.app.Activity

class PayTask(private val activity: Activity) {
    /**
     * Answers as Alipay does when the user leaves the payment: resultStatus 6001, never 9000.
     */
    fun payV2(orderInfo: String, isShowPayLoading: Boolean): Map<String, String> =
        mapOf("resultStatus" to "6001", "result" to "", "memo" to "支付未完成")
}
