/*
 * Open so that response types can extend it and inherit code and msg.
 */
package network.base.api.http.response

/** The server's envelope: code 0 for success, else a refusal with its msg. */
open class BaseResponse {
    var code = 0
    var msg: String? = null
}
