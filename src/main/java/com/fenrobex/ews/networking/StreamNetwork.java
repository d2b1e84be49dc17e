package com.fenrobex.ews.networking;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpResponse;
import com.lormevio.notate.service.http.HttpStatus;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * Volley network that sends a request through the NTLM stack once and hands back the body as an
 * unread stream in an ISNetworkResponse; the caller reads and closes it. 401 and 403 become
 * AuthFailureError, as in Volley's BasicNetwork.
 */
public class StreamNetwork implements Network {
    private final NTLMStack mStack;

    public StreamNetwork(NTLMStack stack) {
        mStack = stack;
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        HttpResponse response;
        try {
            response = mStack.executeRequest(request, Collections.<String, String>emptyMap());
        } catch (SocketTimeoutException e) {
            throw new TimeoutError();
        } catch (IOException e) {
            throw new NoConnectionError(e);
        }
        int statusCode = response.getStatusCode();
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Header header : response.getHeaders()) {
            headers.put(header.getName(), header.getValue());
        }
        InputStream content = response.getContent();
        if (statusCode == HttpStatus.Companion.getSC_UNAUTHORIZED() || statusCode == HttpStatus.Companion.getSC_FORBIDDEN()) {
            try {
                if (content != null) content.close();
            } catch (IOException ignored) {
                // the response is refused either way
            }
            throw new AuthFailureError(new NetworkResponse(statusCode, null, headers, false));
        }
        return new ISNetworkResponse(statusCode, content, headers, statusCode == HttpStatus.Companion.getSC_NOT_MODIFIED());
    }
}
