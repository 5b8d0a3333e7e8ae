/*
 * Backs the add/edit shipping address screen. GetAll stores the region tree in data, and
 * showAddressSelection turns it into an AddressListBean for the picker dialog, whose choice fills
 * the name fields and addressNumber. GetShippingAddress loads an existing address and sets id and
 * addressNumber, which Edit and delete then send with the stored "userkey". Results reach the
 * activity as msgEvent codes 1 (loaded), 2 (saved) and 3 (deleted), and failures as toast text.
 */
package com.example.basekt.ui.mine.viewmodel

import androidx.appcompat.widget.AppCompatTextView

import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.SPUtils
import com.example.basekt.Bean.AddressListBean
import com.example.basekt.Bean.Area
import com.example.basekt.Bean.City
import com.example.basekt.Bean.Country
import com.example.basekt.Bean.Data
import com.example.basekt.base.app.BaseViewModel
import com.example.basekt.base.network.Message
import com.example.basekt.ui.dialog.AddressSelectDialog
import com.example.basekt.ui.mine.activity.AddAndEditAddressActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class AddAndEditAddressViewModel : BaseViewModel() {

    /**
     * Region tree from GetAll; it stays null until that request succeeds.
     */
    var data: JSONObject? = null
    var addressProvince = ""
    var addressCity = ""
    var addressArea = ""
    var addressCountry = ""
    var from = ""
    /**
     * Region id sent by Add and Edit; it stays -1 until a pick or a loaded address sets it.
     */
    var addressNumber = -1
    /**
     * Address id used by Edit and delete; it stays -1 unless GetShippingAddress has run.
     */
    var id = -1
    fun showAddressSelection(activity: AddAndEditAddressActivity,textView: AppCompatTextView) {
        // Writes the fastjson object out as Gson text and parses it back to get a typed bean.
        val bean = Gson().fromJson<AddressListBean>(
            Gson().toJson(data),
            object : TypeToken<AddressListBean>() {}.type
        )

        val fragment =
            AddressSelectDialog(bean, object : AddressSelectDialog.DialogOnClick {
                override fun OnClick(
                    province: Data,
                    city: City,
                    area: Area,
                    country: Country
                ) {
                    addressProvince = province.name
                    addressCity = city.name
                    addressArea = area.name
                    addressCountry = country.name
                    // Only the innermost level's id is kept; the other three levels are stored by
                    // name for display.
                    addressNumber = country.id
                    textView.setText(addressProvince+" \r "+addressCity+" \r "+addressArea+" \n "+addressCountry)
                }
            })
        fragment.show(activity!!.supportFragmentManager, "specification")

    }
    /**
     * 获取详细地址
     */
    fun GetShippingAddress(id: Int) {
        launchJSONrGo(
            { myService.GetShippingAddress(SPUtils.getInstance().getString("userkey"),id) },
            {
               // this.id is needed because the parameter shadows the property; the id stored is
               // the one in the response.
               this.id= it.getJSONObject("ShippingAddress").getIntValue("Id")
                addressNumber= it.getJSONObject("ShippingAddress").getIntValue("RegionId")
                // Code 1 hands the whole response to the activity.
                defUI.msgEvent.postValue(Message(1, obj = it))
            },
            { defUI.toastEvent.postValue(it.errMsg) },
            {},
            false
        )
    }

    /**
     * 获取数据列表
     */
    fun GetAll() {
        launchJSONrGo(
            { myService.GetAll() },
            { data = it },
            { defUI.toastEvent.postValue(it.errMsg)
            },
            {},
            true
        )
    }

    /**
     * 编辑地址
     */
    fun Edit(address: String, phone: String, shipTo: String) {
        // Needs id and addressNumber set beforehand; success posts code 2, the same code as Add.
        launchJSONrGo(
            { myService.PostEditShippingAddress(SPUtils.getInstance().getString("userkey"),id,addressNumber,address,phone,shipTo) },
            {  defUI.msgEvent.postValue(Message(2, obj = it))},
            { defUI.toastEvent.postValue(it.errMsg)
            },
            {},
            true
        )
    }
    /**
     * 增加地址
     */
    fun Add(address: String, phone: String, shipTo: String) {
        launchJSONrGo(
            { myService.PostAddShippingAddress(SPUtils.getInstance().getString("userkey"),addressNumber,address,phone,shipTo) },
            {  defUI.msgEvent.postValue(Message(2, obj = it))},
            { defUI.toastEvent.postValue(it.errMsg)
            },
            {},
            true
        )
    }
    /**
     * 删除地址
     */
    fun delete() {
        // The id goes out as a string, and success posts code 3.
        launchJSONrGo(
            { myService.PostDeleteShippingAddress(SPUtils.getInstance().getString("userkey"),id.toString()) },
            {  defUI.msgEvent.postValue(Message(3, obj = it)) },
            { defUI.toastEvent.postValue(it.errMsg)
            },
            {},
            true
            )
    }

}
