/*
 * Named integer HTTP status codes: 200, 304, 401 and 403.
 */
package com.lormevio.notate.service.http

interface HttpStatus {
    companion object {
        val SC_OK = 200
        val SC_NOT_MODIFIED = 304
        val SC_UNAUTHORIZED = 401
        val SC_FORBIDDEN = 403
    }
}
