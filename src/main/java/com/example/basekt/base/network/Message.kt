package com.example.basekt.base.network

import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

data class Message(
    var code: Int = 0,
    var msg: String = "",
    var _obj: Any? = null,
    var arg1: Int = 0,
    var arg2: Int = 0
) {

    /**
     * Converts _obj by writing it to JSON with Gson and parsing that back as a JSONObject.
     */
    fun getObj(): JSONObject {

        val obj = Gson().fromJson<JSONObject>(
            Gson().toJson(_obj),
            object : TypeToken<JSONObject>() {}.type
        )
        return obj
    }
}
