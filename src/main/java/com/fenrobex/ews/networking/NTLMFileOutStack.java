/*
 * Sends every request as a POST whose entity is an EWSFileOutEntity built from the request and the
 * file-system repository. Otherwise it runs through NTLMStack's pooled-client execution. Each
 * request handed to it must be a JaxbFileOutRequest, or the cast when building the entity throws
 * ClassCastException.
 */
package com.fenrobex.ews.networking;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.fenrobex.ews.HttpClientPool;
import com.lormevio.notate.repository.filesystem.IFileSystemRepository;
import com.lormevio.notate.service.http.IHttpClient;
import com.lormevio.notate.service.http.IHttpEntityEnclosingRequest;
import com.lormevio.notate.service.http.IHttpPost;
import com.lormevio.notate.service.http.IHttpUriRequest;

import java.util.Map;

public class NTLMFileOutStack extends NTLMStack {

    public NTLMFileOutStack(HttpClientPool httpClientPool, IFileSystemRepository fileSystemRepository) {
        super(httpClientPool, fileSystemRepository);
    }

    private static void addHeaders(IHttpUriRequest httpRequest, Map<String, String> headers) {
        for (String key : headers.keySet()) {
            httpRequest.setHeader(key, headers.get(key));
        }
    }

    @Override
    protected IHttpUriRequest createHttpRequest(IHttpClient client, Request<?> requestBase, Map<String, String> headers)
            throws AuthFailureError {
        // The Volley method is ignored here. The content type still comes from the request's
        // getBodyContentType.
        IHttpPost postpeq = client.createPostRequest(requestBase
                .getUrl());
        postpeq.addHeader(HEADER_CONTENT_TYPE, requestBase.getBodyContentType());
        setEntityIfNonEmptyBody(postpeq, requestBase, mFileSystemRepository);
        return postpeq;
    }

    private static void setEntityIfNonEmptyBody(IHttpEntityEnclosingRequest httpentityenclosingrequestbase, Request<?> request, IFileSystemRepository mFileSystemRepository) throws AuthFailureError {
        // Sets the entity unconditionally, and the request's getBody is not called here, so this
        // path needs no composer.
        httpentityenclosingrequestbase.setEntity(new EWSFileOutEntity((JaxbFileOutRequest) request,mFileSystemRepository));
    }
}
