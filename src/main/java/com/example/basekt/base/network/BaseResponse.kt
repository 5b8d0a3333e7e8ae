/*
 * Generic server reply envelope holding a result, a message defaulting to empty, and a code
 * defaulting to zero.
 */
package com.example.basekt.base.network

data class BaseResponse<out T>(val result: T, val msg: String = "", val code: Int = 0)
