/*
 * One screen both adds and edits a shipping address, chosen by the "isAdd" extra. In edit mode it
 * adds a delete button and loads the address by "address_id". That reply comes back as message
 * code 1 and fills the form. Codes 2 and 3 close the screen, returning result code 10 only when
 * "from" is "ShoppBuyActivity". Save passes the text fields to Add or Edit, and the region text
 * comes from showAddressSelection.
 */
package com.example.basekt.ui.mine.activity

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.example.basekt.R
import com.example.basekt.base.app.BaseActivity
import com.example.basekt.base.network.Message
import com.example.basekt.base.utils.TopBar
import com.example.basekt.ui.mine.viewmodel.AddAndEditAddressViewModel

class AddAndEditAddressActivity : BaseActivity<AddAndEditAddressViewModel>() {
    override fun handleEvent(msg: Message) {
        super.handleEvent(msg)
        when (msg.code)
        {
            1->{
                // The four fields come from the nested "ShippingAddress" object, not from the top
                // level of msg.obj.
                findViewById<AppCompatEditText>(R.id.AddressUserName).setText(msg.obj.getJSONObject("ShippingAddress").getString("ShipTo"))
                findViewById<AppCompatEditText>(R.id.AddressUserPhone).setText(msg.obj.getJSONObject("ShippingAddress").getString("Phone"))
                findViewById<AppCompatTextView>(R.id.AddressUserArea).setText(msg.obj.getJSONObject("ShippingAddress").getString("RegionFullName"))
                findViewById<AppCompatEditText>(R.id.AddressUserAddress).setText(msg.obj.getJSONObject("ShippingAddress").getString("Address"))
            }
            2,3->{
                if (viewModel.from=="ShoppBuyActivity")
                {
                    // The launching intent itself is handed back as the result data.
                    setResult(10,intent)
                }
                finish()
            }
        }
    }


    override fun initDataAndView() {
        findViewById<TopBar>(R.id.TopBar).addLeftBackBtn().setOnClickListener  {
            finish()
        }
        val bundle=intent.extras
        if (bundle!=null)
        {
            // Missing "from" becomes "", so the ShoppBuyActivity check in handleEvent is false.
            viewModel.from=bundle.getString("from","")
            // getBoolean returns false when "isAdd" is absent, so a bundle without it is treated
            // as edit mode.
            if (!bundle.getBoolean("isAdd"))
            {
                findViewById<TopBar>(R.id.TopBar).addRightImgBtn().setOnClickListener  {
                    viewModel.delete()
                }
                // A missing "address_id" is passed on as -1.
                viewModel.GetShippingAddress(bundle.getInt("address_id",-1))
            }
        }
        findViewById<AppCompatTextView>(R.id.AddressUserArea).setOnClickListener  {
            viewModel.showAddressSelection(this,findViewById<AppCompatTextView>(R.id.AddressUserArea))
        }
        findViewById<AppCompatTextView>(R.id.AddressUserSave).setOnClickListener  {
            // With no extras at all, Save does nothing.
            if (bundle!=null)
            {
                if (!bundle.getBoolean("isAdd"))
                {
                    // Arguments go in the order address, phone, name, for both Edit and Add.
                    viewModel.Edit(findViewById<AppCompatEditText>(R.id.AddressUserAddress).text.toString(),findViewById<AppCompatEditText>(R.id.AddressUserPhone).text.toString(),findViewById<AppCompatEditText>(R.id.AddressUserName).text.toString())
                }
                else
                {
                    viewModel.Add(findViewById<AppCompatEditText>(R.id.AddressUserAddress).text.toString(),findViewById<AppCompatEditText>(R.id.AddressUserPhone).text.toString(),findViewById<AppCompatEditText>(R.id.AddressUserName).text.toString())
                }
            }
        }
        // GetAll is called whether adding or editing.
        viewModel.GetAll()
    }


    override fun layoutId(): Int {
        return R.layout.activity_add_address
    }

}
