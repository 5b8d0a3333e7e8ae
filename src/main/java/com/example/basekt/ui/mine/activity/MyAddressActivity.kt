/*
 * Lists the user's shipping addresses from the view model's adapter and reloads them on every
 * resume. Child buttons in a row either open the edit screen or make that address the default. The
 * "from" extra decides whether tapping a row returns the address to the caller as an activity
 * result. AddAndEditAddressActivity is opened both for adding and for editing.
 */
package com.example.basekt.ui.mine.activity

import android.content.Intent
import android.os.Bundle
import com.example.basekt.Bean.CanDeliveAddress
import com.example.basekt.R
import com.example.basekt.base.app.BaseActivity
import com.example.basekt.ui.mine.viewmodel.MyAddressViewModel
import kotlinx.android.synthetic.main.activity_my_address.*

class MyAddressActivity : BaseActivity<MyAddressViewModel>() {
    override fun layoutId(): Int {
        return R.layout.activity_my_address
    }

    override fun initDataAndView() {
        TopBar.addLeftBackBtn().setOnClickListener { finish()}
        if(intent.extras!=null){
            // The "" default means a missing key leaves from empty, so tapping a row does nothing.
            viewModel.from = intent.extras!!.getString("from","")
        }
        MyAddressRecycler.adapter = viewModel.mAdapter

        viewModel.mAdapter.setOnItemChildClickListener { adapter, view, position ->
            var item = adapter.data[position] as CanDeliveAddress
            when (view?.id) {
                R.id.ItemMyAddressEdit -> {
                    var bundle = Bundle()
                    // An address_id together with isAdd false tells the editor to load an existing
                    // address rather than create one.
                    bundle.putInt("address_id",item.id)
                    bundle.putBoolean("isAdd",false)
                    startActivity(AddAndEditAddressActivity::class.java,bundle)
                }
                R.id.ItemMyAddressCheck -> {
                    //默认地址
                   viewModel.PostSetDefaultAddress(item.id.toString())
                }
            }
        }
        MyAddressAdd.setOnClickListener {
            var bundle = Bundle()
            bundle.putBoolean("isAdd",true)
            startActivity(AddAndEditAddressActivity::class.java,bundle)
        }
        viewModel.mAdapter.setOnItemClickListener{adapter, _, position ->
            val item = adapter.data[position] as CanDeliveAddress
            // The address is returned only when the screen was opened by "ShoppBuyActivity". For
            // any other value of from, tapping a row has no effect.
            if (viewModel.from=="ShoppBuyActivity") {
                val intent1 = Intent()
                val bundle = Bundle()
                bundle.putString("name",item.shipTo)
                bundle.putString("phone",item.phone)
                // Region and street are joined with no separator, for example "X District" + "5
                // Road" gives "X District5 Road".
                bundle.putString("Address",item.regionFullName+item.address)
                bundle.putInt("AddressId",item.id)
                intent1.putExtras(bundle)
                setResult(RESULT_OK,intent1)
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume also runs on first display, so this is the only load call. It also picks up
        // changes made in the edit screen when the user returns.
        viewModel.GetShippingAddressList()
    }
}
