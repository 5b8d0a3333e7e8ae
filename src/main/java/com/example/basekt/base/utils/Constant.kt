/*
 * Shared constants: the base request URL, request parameter keys and intent extra keys.
 * ACTIVITY_RESULT_PICTURE and SDK_PAY_FLAG are both 1, so handlers that compare codes must tell
 * them apart by context.
 */
package com.example.basekt.base.utils

// 请求路径域名
const val URL_BASE = "https://api.shop.example/"

// 请求键值
const val TYPE = "type"
const val USER_KEY = "userkey"
const val USER_ID = "UserId"
const val TLT = "title"
const val B_ID = "b_id"
const val C_ID = "c_id"
const val ORDER_ID = "order_id"
const val ADDRESS_ID = "address_id"
const val COMMODITY_ID = "commodity_id"
const val COMMODITY_NAME = "commodity_name"
const val SHOPPINGCARTDATA = "shopping_cart_data"
const val URL = "url"
const val PHONE = "phone"

// 跳转键值
const val INDEX = "index"
const val ACTIVITY_RESULT_PICTURE = 1

const val LOGIN_INDEX = "login_index"
const val PayStats = "PAYSTATS"
const val PayType = "PAYTYPE"

const val SDK_PAY_FLAG = 1
