/*
 * Loads the service article list and shows it with two extra entries. GetServiceArticle copies
 * each object of the response's List array into a new list. It then appends two objects that hold
 * only a Title and hands the result to mAdapter. On failure it shows the error text and posts a
 * code-0 message with no payload.
 */
package com.example.basekt.ui.mine.viewmodel

import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.SPUtils
import com.example.basekt.base.app.BaseViewModel
import com.example.basekt.base.network.Message
import com.example.basekt.base.network.ResponseThrowable
import com.example.basekt.ui.mine.adapter.ServiceDescriptionAdapter

class ServiceDescriptionViewModel : BaseViewModel() {
    val mAdapter = ServiceDescriptionAdapter(null)
    fun GetServiceArticle() {
        launchJSONrGo(
            { myService.GetServiceArticle(SPUtils.getInstance().getString("userkey"))  },
            { root:JSONObject ->
                val mList = arrayListOf<JSONObject>()
                for (i in 0..root.getJSONArray("List").size-1){
                    mList.add(root.getJSONArray("List").getJSONObject(i))
                }
                /**
                 * 自定制*/
                val addmap1 = JSONObject()
                addmap1.put("Title","用户协议")
                val addmap2 = JSONObject()
                addmap2.put("Title","隐私政策")
                // The two local entries are added after the server items, so they are always the
                // last two rows, even when the List array is empty.
                mList.add(addmap1)
                mList.add(addmap2)
                mAdapter.setList(mList)
            },
            { errorResult: ResponseThrowable ->
                defUI.toastEvent.postValue(errorResult.errMsg)
                defUI.msgEvent.postValue(Message(0,null,null))
            },
            {
            },
            false
        )
    }
}
