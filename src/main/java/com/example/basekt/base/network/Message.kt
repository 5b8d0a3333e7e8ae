/*
 * Mutable message payload that BaseFragment receives through msgEvent and dispatches by code; obj
 * converts the raw _obj with Gson into a fastjson JSONObject.
 */
package com.example.basekt.base.network

import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

data class Message(
    var code: Int = 0,
    var msg: String? = "",
    var _obj: Any? = null,
    var arg1: Int = 0,
    var arg2: Int = 0
) {
    constructor(code: Int = 0, obj: Any?, arg1: Int = 0) : this(code, "", obj, arg1)

    /**
     * Re-serialized on every read, so each access returns a new object and edits to it never reach
     * _obj.
     */
    val obj: JSONObject get() {

        val obj = Gson().fromJson<JSONObject>(
            Gson().toJson(_obj),
            object : TypeToken<JSONObject>() {}.type
        )
        return obj
    }
}
