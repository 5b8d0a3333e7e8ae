/*
 * Validates a settle-in form and reports the chosen option. The list starts with eleven options,
 * and only the first is checked. submit checks name, phone and ID number in that order, and the
 * first failure stops it with a toast.
 */
package com.example.basekt.ui.mine.viewmodel

import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.basekt.base.app.BaseViewModel
import com.example.basekt.ui.mine.adapter.SettleInAdapter

class SettleInViewModel : BaseViewModel(){
    val mAdapter = SettleInAdapter(null)
    var mList = mutableListOf<SettleInBean>()
    init {
        mList.add(SettleInBean(true))
       for (i in 1..10){
           mList.add(SettleInBean(false))
       }
    }

    fun submit(name:String,phone:String,IDCord:String){
        if (name.isEmpty()){
            ToastUtils.showShort("请输入姓名")
            return
        }
        if (!RegexUtils.isMobileExact(phone)){
            ToastUtils.showShort("请输入正确的手机号")
            return
        }
        // Both the 18-character and the 15-digit ID formats pass.
        if (RegexUtils.isIDCard18Exact(IDCord)||RegexUtils.isIDCard15(IDCord)){
            ToastUtils.showShort(ListSelect(mList).toString())
        }else{
            ToastUtils.showShort("请输入正确的身份证号码")
        }
    }

    /**
     * Returns the first checked item, or null when none is checked or the list is empty.
     */
    fun ListSelect(list:List<SettleInBean>) : SettleInBean?{
        for (item in list){
            if (item.isCheck){
                return  item
            }
        }
        return null
    }
}
