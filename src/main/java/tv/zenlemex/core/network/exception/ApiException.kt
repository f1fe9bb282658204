/*
 * Raised for a refused reply, keeping the server's code beside its message.
 */
package tv.zenlemex.core.network.exception

class ApiException(val code: Int, message: String?) : RuntimeException(message)
