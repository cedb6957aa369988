/*
 * Builds requests for the login lifecycle: long token, password or token login, password change
 * and reset, logout and compliance acceptance. Required arguments are always put in the map,
 * nullable ones only when non-null, and enums go by constant name. Login, token login and password
 * change expect DsApiLogin, longToken expects DsApiUserLongToken, and the rest expect
 * DsApiSuccess.
 */
package api.requests

import network.ApiRequest
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiLogin
import com.garlevio.dsapi.v1.type.DsApiSuccess
import com.garlevio.dsapi.v1.type.DsApiUserLongToken

import java.util.LinkedHashMap

/*
** Use these endpoints for authenticating and de-authenticating your user.
*/
object LoginRequests {


  fun longToken(
    activitySource: DsApiEnums.UserActivitySourceEnum?

  ): ApiRequest {
    // activitySource is the only possible param, so passing null yields an empty map.
    val map = LinkedHashMap<String, Any>()
    activitySource?.let { map["activitySource"] = it.name }
    return ApiRequest.ApiRequestBuilder(
      DsApiUserLongToken::class,
      "GET",
      "login/longtoken",
      false
    ).params(
      map
    ).build()
  }


  fun changePassword(
    currentPassword: String,

    newPassword: String

  ): ApiRequest {
    val map = LinkedHashMap<String, Any>()
    map["currentPassword"] = currentPassword
    map["newPassword"] = newPassword
    return ApiRequest.ApiRequestBuilder(
      DsApiLogin::class,
      "POST",
      "login/changepassword",
      false
    ).params(
      map
    ).build()
  }


  fun forgotPassword(
    email: String,

    handle: String?

  ): ApiRequest {
    val map = LinkedHashMap<String, Any>()
    map["email"] = email
    handle?.let { map["handle"] = it }
    return ApiRequest.ApiRequestBuilder(
      DsApiSuccess::class,
      "POST",
      "login/forgotpassword",
      false
    ).params(
      map
    ).build()
  }


  fun login(
    email: String?,

    handle: String?,

    password: String,

    activitySource: DsApiEnums.UserActivitySourceEnum?,

    refreshToken: Boolean?

  ): ApiRequest {
    val map = LinkedHashMap<String, Any>()
    // email and handle are each optional and not checked against each other, so the map may hold
    // either, both or neither, while password is always present.
    email?.let { map["email"] = it }
    handle?.let { map["handle"] = it }
    map["password"] = password
    activitySource?.let { map["activitySource"] = it.name }
    // refreshToken is put in as a Boolean, so false is still sent and only null omits it.
    refreshToken?.let { map["refreshToken"] = it }
    return ApiRequest.ApiRequestBuilder(
      DsApiLogin::class,
      "POST",
      "login",
      false
    ).params(
      map
    ).build()
  }


  fun tokenLogin(
    token: String,

    deviceId: String,

    activitySource: DsApiEnums.UserActivitySourceEnum?

  ): ApiRequest {
    val map = LinkedHashMap<String, Any>()
    map["token"] = token
    map["deviceId"] = deviceId
    activitySource?.let { map["activitySource"] = it.name }
    return ApiRequest.ApiRequestBuilder(
      DsApiLogin::class,
      "POST",
      "login/token",
      false
    ).params(
      map
    ).build()
  }


  fun logout(

  ): ApiRequest {
    // logout takes no arguments and builds without calling params.
    return ApiRequest.ApiRequestBuilder(
      DsApiSuccess::class,
      "POST",
      "logout",
      false
    ).build()
  }


  fun compliance(
    accept: Boolean?

  ): ApiRequest {
    val map = LinkedHashMap<String, Any>()
    // The same rule applies to accept: false is sent as a value, while null leaves the map empty.
    accept?.let { map["accept"] = it }
    return ApiRequest.ApiRequestBuilder(
      DsApiSuccess::class,
      "POST",
      "login/compliance",
      false
    ).params(
      map
    ).build()
  }

}
