/*
 * Confirms a purchase before payment: it reads the items passed as JSON, lists them with their
 * total, and fills an address card. The address first comes from GetDefaultAddress, whose reply
 * arrives as handleEvent code 1. It is replaced when the user picks one in MyAddressActivity
 * (request 1) or fetched again after one is added in AddAndEditAddressActivity (request 10).
 * viewModel.addressId follows whichever address was shown last. Settlement calls GenerateOrders
 * for type 0 or GetSubmitModel for type 1 with the note text. Reply codes 2 and 3 carry OrderIds
 * and lead to PayMoneyActivity with the total and the first order id, closing this screen.
 */
package com.example.basekt.ui.shoppingCart.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.example.basekt.R
import com.example.basekt.Bean.ShoppCart
import com.example.basekt.base.app.BaseActivity
import com.example.basekt.base.network.Message
import com.example.basekt.base.utils.TopBar
import com.example.basekt.ui.mine.activity.AddAndEditAddressActivity
import com.example.basekt.ui.mine.activity.MyAddressActivity
import com.example.basekt.ui.shoppingCart.viewmodel.ShoppBuyViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ShoppBuyActivity : BaseActivity<ShoppBuyViewModel>() {
    override fun layoutId(): Int = R.layout.activity_shopp_buy

    override fun initDataAndView() {
        val extras = intent.extras
        if (extras != null) {
            // The list arrives as a JSON string under the key ShoppingCartFragment uses. init runs
            // only when extras exist, after both mData and type are set.
            viewModel.mData =
                Gson().fromJson(extras.getString("shopping_cart_data"), object : TypeToken<List<ShoppCart>>() {}.type)
            // A missing type stays -1, and then the settlement button matches neither branch and
            // does nothing.
            viewModel.type = extras.getInt("type", -1)
            viewModel.init()
        }
        findViewById<TopBar>(R.id.TopBar).addLeftBackBtn().setOnClickListener { finish() }
        findViewById<LinearLayout>(R.id.ShoppBuyAddAddress).setOnClickListener {
            val bundle = Bundle()
            bundle.putBoolean("isAdd", true)
            bundle.putString("from", "ShoppBuyActivity")
            // Request code 10 is answered in onBaseActivityResult by fetching the default address
            // again.
            startActivityForResult(AddAndEditAddressActivity::class.java, bundle, 10)
        }

        findViewById<AppCompatTextView>(R.id.ShoppingBuySettlement).setOnClickListener {
            when (viewModel.type) {
                0 -> {
                    viewModel.GenerateOrders(
                        findViewById<AppCompatEditText>(R.id.ShoppBuyExplanation).text.toString()
                    )
                }
                1 -> {
                    viewModel.GetSubmitModel(
                        findViewById<AppCompatEditText>(R.id.ShoppBuyExplanation).text.toString()
                    )
                }
            }

        }
        findViewById<ConstraintLayout>(R.id.ShoppBuyAddressOk).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("from", "ShoppBuyActivity")
            // Request code 1 returns name, phone, Address and AddressId extras that
            // onBaseActivityResult writes into the card.
            startActivityForResult(MyAddressActivity::class.java, bundle, 1)
        }
        findViewById<RecyclerView>(R.id.ShoppBuyRecycler).adapter = viewModel.mAdapter
        findViewById<AppCompatTextView>(R.id.ShoppingBuyMoney).text =
            viewModel.CalculateTheTotalPrice()
        // The reply is handled as code 1 in handleEvent, which either fills the card or shows the
        // add-address row.
        viewModel.GetDefaultAddress()
    }

    override fun onBaseActivityResult(requestCode: Int, data: Intent) {
        super.onBaseActivityResult(requestCode, data)
        when (requestCode) {
            // Request code 1: a picked address fills the card directly. If AddressId is missing, addressId becomes
            // -1.
            1 -> {
                val extras = data.extras
                if (extras != null) {
                    findViewById<AppCompatTextView>(R.id.ItemMyAddressName).text =
                        extras.getString("name", "")
                    findViewById<AppCompatTextView>(R.id.ItemMyAddressPhone).text =
                        extras.getString("phone", "")
                    findViewById<AppCompatTextView>(R.id.ItemMyAddressAddress).text =
                        extras.getString("Address", "")
                    viewModel.addressId = extras.getInt("AddressId", -1)
                }
            }
            // Request code 10 (a new address) fetches the default address again instead of reading extras.
            10 -> {
                //刷新地址
                viewModel.GetDefaultAddress()
            }
        }

    }

    override fun handleEvent(msg: Message) {
        super.handleEvent(msg)
        when (msg.code) {
            1 -> {
                val jsonObject = msg.obj.getJSONObject("DefaultAddress")
                // A missing or empty DefaultAddress hides the card and shows the add-address row,
                // and addressId is left unchanged.
                if (jsonObject != null && jsonObject.isNotEmpty()) {
                    findViewById<LinearLayout>(R.id.ShoppBuyAddAddress).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.ShoppBuyAddressOk).visibility = View.VISIBLE
                    findViewById<AppCompatTextView>(R.id.ItemMyAddressName).text =
                        msg.obj.getJSONObject("DefaultAddress").getString("ShipTo")
                    findViewById<AppCompatTextView>(R.id.ItemMyAddressPhone).text =
                        msg.obj.getJSONObject("DefaultAddress").getString("Phone")
                    findViewById<AppCompatTextView>(R.id.ItemMyAddressAddress).text =
                        msg.obj.getJSONObject("DefaultAddress").getString("RegionFullName") +
                                msg.obj.getJSONObject("DefaultAddress").getString("Address")
                    viewModel.addressId =
                        msg.obj.getJSONObject("DefaultAddress").getIntValue("Id")
                } else {
                    findViewById<LinearLayout>(R.id.ShoppBuyAddAddress).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(R.id.ShoppBuyAddressOk).visibility = View.GONE
                }
            }
            2, 3 -> {
                val jsonArray = msg.obj.getJSONArray("OrderIds")
                // With no OrderIds nothing happens, and the screen stays open.
                if (jsonArray != null && jsonArray.isNotEmpty()) {
                    val bundle = Bundle()
                    bundle.putFloat("price", viewModel.totalPrice)
                    bundle.putString(
                        "order",
                        (msg.obj.getJSONArray("OrderIds")[0] as Double).toLong().toString()
                    )

                    startActivity(PayMoneyActivity::class.java, bundle)
                    // Finishing here means pressing back in PayMoneyActivity skips this
                    // confirmation screen.
                    finish()
                }
            }
        }
    }
}
