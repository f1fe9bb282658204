/*
 * A server reply that exposes the base response's msg under the name message.
 */
package app.core.net.http.result

import network.base.api.http.response.BaseResponse

class BaseResult : BaseResponse() {
    val message get() = msg
}
