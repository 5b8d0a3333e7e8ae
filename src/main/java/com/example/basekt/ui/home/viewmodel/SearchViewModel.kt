/*
 * Backs a search screen. It seeds a fixed tag list, stores and reads search history through a
 * HistoryDao, shows strings as clickable tag chips in a FlexboxLayout that copy their text into an
 * edit box, and runs paged product searches through myService. init must run before any history
 * method because mHistoryDao is lateinit. Search results and failures go to defUI.msgEvent as
 * Message codes 1 and 0.
 */
package com.example.basekt.ui.home.viewmodel

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SPUtils
import com.example.basekt.R
import com.example.basekt.base.app.BaseViewModel
import com.example.basekt.base.network.Message
import com.example.basekt.base.utils.SystemUtil
import com.example.basekt.db.HisNameBean
import com.example.basekt.db.HistoryDao
import com.example.basekt.ui.home.adapter.SearchAdapter
import com.google.android.flexbox.FlexboxLayout

class SearchViewModel : BaseViewModel() {
    lateinit var mHistoryDao: HistoryDao //搜索历史表操作类
    val mAdapter: SearchAdapter = SearchAdapter(null)
    var mTabList = mutableListOf<String>()
    /**
     * Sent as pageno by GetSearchProducts; nothing in this class changes it.
     */
    var page =1;

    fun init(context: Context) {
        for (i in 1..10) {
            mTabList.add("太阳能")
        }
        // The !! throws if getInstance returns null, so mHistoryDao is never left unset after init
        // returns.
        mHistoryDao = HistoryDao.getInstance(context)!!
    }

    /**
     * 动态添加标签
     *
     */
    fun FlexAndViews(
        flexboxLayout: FlexboxLayout, context: Context,
        EditText: AppCompatEditText,
        data: List<String>?,
    ) {
        // On null or empty data this returns before removeAllViews, so any chips already shown
        // stay.
        if (data == null || data.isEmpty()) return
        flexboxLayout.removeAllViews()
        data.forEach {
            val view = TextView(context)
            view.text = it
            //设置字体距离边框的距离
            view.setPadding(
                SystemUtil.dp2px(8), SystemUtil.dp2px(3), SystemUtil.dp2px(8),
                SystemUtil.dp2px(3)
            )
            //设置字体颜色
            view.setTextColor(Color.BLACK)
            //设置字体大小
            view.setTextSize(12F)
            //设置背景
            view.setBackgroundResource(R.drawable.shape_gray_radio_3)
            //点击监听
            view.setOnClickListener {
                EditText.setText(view.text.toString())
            }
            flexboxLayout.addView(view)
            // layoutParams is read only after addView, because the FlexboxLayout supplies its own
            // params type at that point.
            val lp: ViewGroup.LayoutParams = view.layoutParams
            if (lp is FlexboxLayout.LayoutParams) {
                lp.setMargins(
                    ConvertUtils.dp2px(12F),
                    ConvertUtils.dp2px(12F),
                    0,
                    0
                )
                view.layoutParams = lp
            }

        }
    }

    /**
     * 保存搜索历史
     */
    fun addHistory(name: String) {
        launchJSONrGo(
            {
                mHistoryDao.addHistory(name)
            }, {

            }, {

            }, {

            }, false
        )
    }

    /**
     * 获取搜索历史
     *
     */
    fun historyData(context: Context, SearchFlexBoxHistory: FlexboxLayout, SearchHome: AppCompatEditText) {
        launchGo({
            val historyData: List<HisNameBean>? = mHistoryDao.historyData
            // Unlike FlexAndViews, an empty history here clears the old chips.
            if (historyData == null || historyData.isEmpty()) {
                SearchFlexBoxHistory.removeAllViews()
                return@launchGo
            }
            val mHistoryList = mutableListOf<String>()

            historyData.forEach {

                mHistoryList.add(it.getName())
            }
            // Only the first ten names are shown, so 14 entries give indexes 0 to 9.
            FlexAndViews(
                SearchFlexBoxHistory, context, SearchHome, if (mHistoryList.size > 10) mHistoryList.subList(
                    0, 10
                ) else mHistoryList
            )

        }, {

        }, {

        }, false)
    }

    fun delAllHistory() {
        launchGo(
            {
                // Passes the list just read from the DAO, so only those rows are deleted.
                mHistoryDao.delAllHistory(mHistoryDao.historyData)
            }, {

            }, {

            }, false
        )
    }

    fun GetSearchProducts(keywords: String) {
        // The loading dialog is shown only when page is 1.
        launchJSONrGo({
            myService.GetSearchProducts(
                SPUtils.getInstance().getString("userkey"),
                keywords,
                null, null, null, null, null,
                pageno= page,
            )
        }, {
            // Success posts code 1 with the result in obj.
            defUI.msgEvent.postValue(Message(1, obj = it))
        }, { e ->
            defUI.toastEvent.postValue(e.errMsg);
            // Failure shows the error text and then posts code 0 with no object.
            defUI.msgEvent.postValue(
                Message(
                    0
                )
            )
        }, {

        }, isShowDialog = page ==1
        );
    }


}
