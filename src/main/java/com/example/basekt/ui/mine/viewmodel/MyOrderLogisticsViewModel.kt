/*
 * Fetches the tracking entries for one order and shows them in a list. GetExpressInfo sends the
 * stored "userkey" value and the order id. For each element of the response's Comment.data array
 * it builds a MyOrderLogisticsBean from the content and a reformatted time, and appends it to
 * mList. It then gives mList to mAdapter and posts a message event that carries the whole
 * response.
 */
package com.example.basekt.ui.mine.viewmodel

import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.example.basekt.Bean.MyOrderLogisticsBean
import com.example.basekt.base.app.BaseViewModel
import com.example.basekt.base.network.Message
import com.example.basekt.base.network.ResponseThrowable
import com.example.basekt.ui.mine.adapter.MyOrderLogisticsAdapter

class MyOrderLogisticsViewModel : BaseViewModel() {
    val mAdapter = MyOrderLogisticsAdapter(null)
    var mList = mutableListOf<MyOrderLogisticsBean>()
    var orderTime = ""
    fun GetExpressInfo(orderid:Long) {
        launchJSONrGo(
            { myService.GetExpressInfo(SPUtils.getInstance().getString("userkey"),orderid)  },
            { root:JSONObject ->
                for (i in 0..root.getJSONObject("Comment").getJSONArray("data").size-1){
                    // The first argument is always 0; the time string is parsed by TimeUtils and
                    // written back as month-day and hour:minute on two lines, so a time on 5 March
                    // at 14:07 becomes "03-05\n14:07".
                    mList.add(MyOrderLogisticsBean(0,
                        root.getJSONObject("Comment").getJSONArray("data").getJSONObject(i).getString("content"),
                        TimeUtils.date2String(TimeUtils.string2Date(root.getJSONObject("Comment").getJSONArray("data").getJSONObject(i).getString("time")),"MM-dd\nHH:mm")))
                }
                mAdapter.setNewInstance(mList)
                // This is posted only after the adapter already holds the list.
                defUI.msgEvent.postValue(Message(1,null,root))
            },
            { errorResult: ResponseThrowable ->
                defUI.toastEvent.postValue(errorResult.errMsg)
            },
            {
            },
            true
        )
    }
}
