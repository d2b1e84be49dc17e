/*
 * Carries a Volley network response whose body is an InputStream kept in its own field, while the
 * base byte array is always passed up as null. The shorter constructors build an SC_OK response
 * with no stream and not-modified false.
 */
package com.fenrobex.ews.networking;

import com.android.volley.NetworkResponse;
import com.lormevio.notate.service.http.HttpStatus;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

public class ISNetworkResponse extends NetworkResponse {
    public InputStream getData() {
        return mData;
    }

    private final InputStream mData;

    public ISNetworkResponse(int statusCode, InputStream data, Map<String, String> headers, boolean notModified) {
        super(statusCode,null,headers,notModified);
        mData = data;
    }

    public ISNetworkResponse(){
        this(HttpStatus.Companion.getSC_OK(), null, Collections.emptyMap(),false);
    }

    public ISNetworkResponse(Map<String, String> headers){
        this(HttpStatus.Companion.getSC_OK(), null, headers,false);
    }
}
