/*
 * Declares the shop backend's HTTP endpoints as Retrofit suspend functions covering login and
 * registration, verification codes, catalog and search, cart, orders, payment, shipping addresses
 * and user-center data. Each function maps to one path. GET endpoints send their arguments as
 * query parameters, while @FormUrlEncoded POST endpoints send them as form fields, which okhttp
 * builds into a FormBody. Most endpoints identify the caller by a userkey argument rather than a
 * header. Every path begins with "/", so Retrofit resolves it against the host root and drops any
 * path segment in the base URL.
 */
package com.example.basekt.base.network

import com.alibaba.fastjson.JSONObject
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Only login declares a typed result; every other function returns Any, so the decoded shape
 * depends on the converter registered on the Retrofit instance and callers must cast the result
 * themselves.
 */
interface Service {

    /**
     * Sends phone and password as form fields and expects the response wrapped in BaseResponse
     * with a fastjson JSONObject payload, so field lookup is left to the caller.
     */
    @FormUrlEncoded
    @POST("/api/user/login")
    suspend fun login(
        @Field("phone") phone: String,
        @Field("password") password: String
    ): BaseResponse<JSONObject>

    @GET("/api/home/GetAboutUs")
    suspend fun GetAboutUs(): Any

    @GET("/api/ShippingAddress/GetAll")
    suspend fun GetAll(): Any

    @GET("/api/Category/GetCategories")
    suspend fun GetAllClassify(): Any

    @GET("/api/Home/GetAppGuidePages")
    suspend fun GetAppGuidePages(): Any

    @GET("/api/Category/GetBrands")
    suspend fun GetBrands(): Any

    /**
     * Verifies a code sent to a contact during registration; both values travel in the URL query
     * string.
     */
    @GET("/api/Register/GetCheckPhoneCheckCode")
    suspend fun GetCheckPhoneCheckCode(@Query("contact") contact: String, @Query("checkcode") checkCode: String): Any

    @GET("/api/login/GetCheckPhoneOrEmailCheckCode")
    suspend fun GetCheckPhoneOrEmailCheckCode(@Query("contact") contact: String, @Query("checkcode") checkcode: String, @Query("userkey") userkey: String): Any

    @GET("/api/Category/GetTypes")
    suspend fun GetClassify(): Any

    /**
     * Submits an order for explicit SKUs in one form body: skuids and counts are passed as
     * strings, and the per-shop and virtual-item details as JSON text. recieveaddressid picks the
     * shipping address by its numeric id.
     */
    @FormUrlEncoded
    @POST("/api/Order/PostSubmitOrder")
    suspend fun GetSubmitModel(@Field("userkey") userkey: String, @Field("skuids") skuids: String, @Field("counts") counts: String, @Field("recieveaddressid") recieveaddressid: Long, @Field("orderremarks") orderRemarks: String, @Field("jsonordershops") jsonOrderShops: String, @Field("virtualproductitems") virtualProductItems: String): Any

    /**
     * Builds the order from existing cart items named by cartitemids, where GetSubmitModel takes
     * SKU ids and counts instead.
     */
    @FormUrlEncoded
    @POST("/api/Order/PostSubmitOrderByCart")
    suspend fun GenerateOrders(@Field("userkey") userkey: String, @Field("cartitemids") cartItemIds: String, @Field("recieveaddressid") recieveaddressid: Long, @Field("orderremarks") orderRemarks: String, @Field("jsonordershops") jsonOrderShops: String): Any

    @GET("/api/ShippingAddress/GetDefaultAddress")
    suspend fun GetDefaultAddress(@Query("userkey") userkey: String): Any

    @GET("/api/Payment/GetEnablePaymentList")
    suspend fun GetEnablePaymentList(@Query("userkey") userkey: String): Any

    @GET("/api/MemberOrder/GetExpressInfo")
    suspend fun GetExpressInfo(@Query("userkey") userkey: String, @Query("orderid") orderid: Long): Any

    @GET("/api/Home/GetIndexProductData")
    suspend fun GetHomeProduct(): Any

    @GET("/api/Home/GetIndexData")
    suspend fun GetHomeTop(): Any

    @GET("/api/Login/GetLoginCheckCode")
    suspend fun GetLoginCheckCode(@Query("contact") contact: String): Any


    /**
     * Paged list; pageno and pagesize are passed through as given, with no range check here.
     */
    @GET("/api/UserCenter/GetNotice")
    suspend fun GetMessages(@Query("userkey") userkey: String, @Query("pageno") pageno: Int, @Query("pagesize") pagesize: Int): Any

    @GET("/api/MemberOrder/GetOrderDetail")
    suspend fun GetOrderDetail(@Query("userkey") userkey: String, @Query("id") id: Long): Any

    @GET("/api/MemberOrder/GetOrders")
    suspend fun GetOrders(@Query("userkey") userkey: String, @Query("orderstatus") orderstatus: Int, @Query("pageno") pageno: Int, @Query("pagesize") pagesize: Int): Any

    @GET("/api/Payment/GetPaymentList")
    suspend fun GetPaymentList(@Query("userkey") userkey: String, @Query("orderids") orderids: String, @Query("typeid") typeid: String): Any

    /**
     * checkbind defaults to true, so Kotlin callers that omit it still send checkbind=true in the
     * query.
     */
    @GET("/api/Register/GetPhoneCheckCode")
    suspend fun GetPhoneCheckCode(@Query("contact") contact: String, @Query("checkbind") checkBind: Boolean = true): Any

    @GET("/api/login/GetPhoneOrEmailCheckCode")
    suspend fun GetPhoneOrEmailCheckCode(@Query("contact") contact: String): Any

    @GET("/api/Register/GetPrivacyAgreement")
    suspend fun GetPrivacyAgreement(): Any

    /**
     * The path ends with the literal segment id, and the product id is sent separately as the id
     * query parameter, e.g. id=42 gives /api/product/GetProductDetail/id?userkey=...&id=42.
     */
    @GET("/api/product/GetProductDetail/id")
    suspend fun GetProductDetails(@Query("userkey") userkey: String, @Query("id") id: Int): Any


    @GET("/api/Category/GetCategoriesByTypeId")
    suspend fun getChildType(@Query("typeid") typeid: Int): Any


    @GET("/api/product/GetSKUInfo")
    suspend fun GetSKUInfo(@Query("userkey") userkey: String, @Query("productid") productid: Int): Any


    @GET("/api/search/GetSearchProducts")
    suspend fun GetSearchProducts( @Query("userkey") userkey: String, @Query("keywords") keywords: String?, @Query("exp_keywords") exp_keywords: String?, @Query("cid") cid: Long?, @Query("b_id") b_id: Long?, @Query("orderkey") orderkey: Int?, @Query("ordertype") ordertype: Int?, @Query("pageno") pageno: Int, @Query("pagesize") pagesize: Int = 10): Any

    @GET("/api/UserCenter/GetServiceArticle")
    suspend fun GetServiceArticle(@Query("userkey") userkey: String): Any

    @GET("/api/UserCenter/GetServiceTel")
    suspend fun GetServiceTel(): Any

    @GET("/api/ShippingAddress/GetShippingAddress")
    suspend fun GetShippingAddress(@Query("userkey") userkey: String, @Query("id") id: Int): Any

    @GET("/api/ShippingAddress/GetShippingAddressList")
    suspend fun GetShippingAddressList(@Query("userkey") userkey: String): Any

    @GET("/api/Cart/GetCartProduct")
    suspend fun GetShoppingSide(@Query("userkey") userkey: String, @Query("includesb") includesb: Int): Any

    @GET("/api/UserCenter/GetUser")
    suspend fun GetUser(@Query("userkey") userkey: String): Any

    @GET("/api/Register/GetUserAgreement")
    suspend fun GetUserAgreement(): Any

    @GET("/api/Login/GetUserByCheckCode")
    suspend fun GetUserByCheckCode(@Query("contact") contact: String, @Query("checkcode") checkCode: String): Any

    @FormUrlEncoded
    @POST("/api/Cart/PostAddProductToCart")
    suspend fun PostAddProductToCart(@Field("skuid") skuid: String, @Field("count") count: Int, @Field("userkey") userkey: String): Any


    @FormUrlEncoded
    @POST("/api/ShippingAddress/PostAddShippingAddress")
    suspend fun PostAddShippingAddress(@Field("userkey") userkey: String, @Field("regionid") regionId: Int, @Field("address") address: String, @Field("phone") phone: String, @Field("shipto") shipTo: String): Any

    @FormUrlEncoded
    @POST("/api/Login/PostChangePassword")
    suspend fun PostChangePassword(@Field("userkey") userkey: String, @Field("certificate") certificate: String, @Field("password") password: String): Any


    @FormUrlEncoded
    @POST("/api/MemberOrder/PostCloseOrder")
    suspend fun PostCloseOrder(@Field("userkey") userkey: String, @Field("orderid") orderid: Long): Any


    @FormUrlEncoded
    @POST("/api/MemberOrder/PostConfirmOrder")
    suspend fun PostConfirmOrder(@Field("userkey") userkey: String, @Field("orderid") orderid: Long): Any

    @FormUrlEncoded
    @POST("/api/Cart/PostDeleteCartProduct")
    suspend fun PostDeleteCartProduct(@Field("skuids") skuIds: String, @Field("userkey") userkey: String): Any

    @FormUrlEncoded
    @POST("/api/ShippingAddress/PostDeleteShippingAddress")
    suspend fun PostDeleteShippingAddress(@Field("userkey") userkey: String, @Field("id") id: String): Any

    @FormUrlEncoded
    @POST("/api/ShippingAddress/PostEditShippingAddress")
    suspend fun PostEditShippingAddress(@Field("userkey") userkey: String, @Field("id") id: Int, @Field("regionid") regionId: Int, @Field("address") address: String, @Field("phone") phone: String, @Field("shipto") shipTo: String): Any

    /**
     * Logout is keyed by userid, whereas most other endpoints take a userkey.
     */
    @FormUrlEncoded
    @POST("/api/Login/PostLogout")
    suspend fun PostLogout(@Field("userid") userid: String): Any

    @FormUrlEncoded
    @POST("/api/Register/PostRegisterUser")
    suspend fun PostRegisterUser(@Field("username") userName: String, @Field("password") password: String): Any

    @FormUrlEncoded
    @POST("/api/ShippingAddress/PostSetDefaultAddress")
    suspend fun PostSetDefaultAddress(@Field("userkey") userkey: String, @Field("addid") id: String): Any

    /**
     * The whole cart update is carried as one JSON string in the jsonstr form field.
     */
    @FormUrlEncoded
    @POST("/api/Cart/PostUpdateCartItem")
    suspend fun PostUpdateCartItem(@Field("jsonstr") jsonStr: String): Any


    @FormUrlEncoded
    @POST("/api/UserCenter/SaveUserInfo")
    suspend fun SaveUserInfo(@Field("userkey") userkey: String, @Field("photo") photo: String, @Field("nick") nick: String, @Field("qq") qq: String, @Field("realname") realName: String, @Field("sex") sex: String, @Field("birthday") birthDay: String): Any

    /**
     * Sign-in sends username and password as GET query parameters, not as form fields.
     */
    @GET("/api/Login/GetUser")
    suspend fun SignIn(@Query("username") username: String, @Query("password") password: String): Any

    @FormUrlEncoded
    @POST("/api/UserCenter/UpdateUserContact")
    suspend fun UpdateUserContact(@Field("contact") contact: String, @Field("checkcode") checkcode: String, @Field("password") password: String, @Field("userkey") userkey: String): Any

    @GET("/api/UserCenter/GetPhoneCheckCode")
    suspend fun UserCenterGetPhoneCheckCode(@Query("contact") contact: String, @Query("userkey") userkey: String): Any



}
