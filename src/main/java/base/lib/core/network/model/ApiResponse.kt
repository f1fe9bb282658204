/*
 * Lets code refer to the network library's BaseResponse by the name ApiResponse.
 */
package base.lib.core.network.model

typealias ApiResponse = network.base.api.http.response.BaseResponse
