/*
 * Adapts a pool of HTTP clients to Volley's BaseHttpStack. executeRequest borrows a client, builds
 * a method-specific request through createHttpRequest, adds keep-alive and all headers, and runs
 * the request. It then converts the reply into Volley's HttpResponse. The body is returned as an
 * unread stream that holds the client, and closing that stream puts the client back. Every other
 * path reaches the put in the finally block. Subclasses override createHttpRequest to change how
 * bodies are sent.
 */
package com.fenrobex.ews.networking;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;
import com.fenrobex.ews.HttpClientPool;
import com.lormevio.notate.repository.filesystem.IFileSystemRepository;
import com.lormevio.notate.service.http.IHeader;
import com.lormevio.notate.service.http.IHttpClient;
import com.lormevio.notate.service.http.IHttpEntity;
import com.lormevio.notate.service.http.IHttpEntityEnclosingRequest;
import com.lormevio.notate.service.http.IHttpPatch;
import com.lormevio.notate.service.http.IHttpPost;
import com.lormevio.notate.service.http.IHttpPut;
import com.lormevio.notate.service.http.IHttpResponse;
import com.lormevio.notate.service.http.IHttpUriRequest;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NTLMStack extends BaseHttpStack {
    protected static final String HEADER_CONTENT_TYPE = "Content-Type";

    private final HttpClientPool mHttpClientPool;
    /**
     * Protected for subclasses; NTLMFileOutStack passes it to its body entity.
     */
    protected final IFileSystemRepository mFileSystemRepository;

    public NTLMStack(HttpClientPool httpClientPool, IFileSystemRepository fileSystemRepository){
        mHttpClientPool = httpClientPool;
        mFileSystemRepository = fileSystemRepository;
    }

    private static void addHeaders(IHttpUriRequest httpRequest, Map<String, String> headers) {
        for (String key : headers.keySet()) {
            httpRequest.setHeader(key, headers.get(key));
        }
    }

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders) throws AuthFailureError, IOException {
        IHttpClient httpClient = null;
        // Set once the body stream holds the client; closing that stream puts it back.
        boolean held = false;

        try {
            httpClient = mHttpClientPool.take();
            IHttpUriRequest httpRequest = createHttpRequest(httpClient,request, additionalHeaders);

            // Expect-continue is off, so the body follows the headers without waiting for an
            // interim reply.
            httpRequest.setExpectContinue(false);
            httpRequest.addHeader("Connection", "Keep-Alive");
            // Request headers are set after the additional ones, so on a shared key the last
            // setHeader call carries the request's value.
            addHeaders(httpRequest, additionalHeaders);
            addHeaders(httpRequest, request.getHeaders());
            onPrepareRequest(httpRequest);
            int timeoutMs = request.getTimeoutMs();
            // Connection timeout is fixed at 5000 ms. Only the socket timeout follows the retry
            // policy, for example 30000 ms for a JaxbRequest or 60000 ms for a JaxbFileOutRequest
            // on the first attempt.
            httpRequest.setConnectionTimeout(5000);

            httpClient.setSoTimeout(timeoutMs);
            IHttpResponse response = httpClient.execute(httpRequest);
            InputStream content = response.getEntity().getContent();
            // Once built, the wrapper owns the client. A null body gets no wrapper, so held stays
            // false and the finally block returns the client.
            HttpResponse result = toHttpResponse(response,
                    content == null ? null : new ClientReleasingStream(content, httpClient));
            // Set only after toHttpResponse succeeds. If it throws, held is still false and the
            // client goes back to the pool.
            held = content != null;
            return result;
        } catch (IOException e) {
            throw e;
        } finally {
            // return the client to the pool unless its body stream is still unread
            if (!held) {
                mHttpClientPool.put(httpClient);
            }
        }
    }

    /**
     * Hands the client's response to Volley in Volley's form; the body stays an unread stream.
     */
    private static HttpResponse toHttpResponse(IHttpResponse response, InputStream content) throws IOException {
        List<Header> headers = new ArrayList<>();
        for (IHeader header : response.getAllHeaders()) {
            headers.add(new Header(header.getName(), header.getValue()));
        }
        IHttpEntity entity = response.getEntity();
        // The entity's content length is narrowed to int for Volley.
        return new HttpResponse(response.getStatusLine().getStatusCode(), headers,
                (int) entity.getContentLength(), content);
    }

    /**
     * Puts the client back into the pool once, when the body stream is closed.
     */
    private final class ClientReleasingStream extends FilterInputStream {
        /**
         * Cleared after the first put, so a second close does not add the client to the pool
         * twice. The class is an inner class so it can reach mHttpClientPool.
         */
        private IHttpClient mClient;

        ClientReleasingStream(InputStream in, IHttpClient client) {
            super(in);
            mClient = client;
        }

        @Override
        public void close() throws IOException {
            try {
                // The put sits in finally, so the client is returned even when closing the wrapped
                // stream throws.
                super.close();
            } finally {
                if (mClient != null) {
                    mHttpClientPool.put(mClient);
                    mClient = null;
                }
            }
        }
    }

    /**
     * Empty hook, called after all headers are set and before the timeouts; subclasses may
     * override it.
     */
    protected void onPrepareRequest(IHttpUriRequest httpuriequest) throws IOException {
    }


    protected IHttpUriRequest createHttpRequest(IHttpClient httpClient, Request<?> request,
                                            Map<String, String> additionalHeaders) throws AuthFailureError {
        // Maps Volley's method constant to the client's request type. POST, PUT and PATCH always
        // get a Content-Type header from getBodyContentType, even when the body turns out null.
        switch (request.getMethod()) {
            case Request.Method.DEPRECATED_GET_OR_POST: {
                // Ensure backwards compatibility. Volley assumes a request with
                // a null body is a GET.
                byte[] postBody = request.getPostBody();
                // For a JaxbRequest, getPostBody delegates to getBody. A null here, as after a
                // logged composer failure, sends a GET.
                if (postBody != null) {
                    IHttpPost postRequest = httpClient.createPostRequest(request.getUrl());
                    postRequest.addHeader(HEADER_CONTENT_TYPE, request.getPostBodyContentType());

                    postRequest.setEntity(httpClient.createEntity(postBody));
                    return postRequest;
                } else {
                    return httpClient.createGetRequest(request.getUrl());
                }
            }
            case Request.Method.GET:
                return httpClient.createGetRequest(request.getUrl());
            case Request.Method.DELETE:
                return httpClient.createDeleteRequest(request.getUrl());
            case Request.Method.POST: {
                IHttpPost postRequest = httpClient.createPostRequest(request.getUrl());
                postRequest.addHeader(HEADER_CONTENT_TYPE, request.getBodyContentType());
                setEntityIfNonEmptyBody(httpClient, postRequest, request);
                return postRequest;
            }

            case Request.Method.PUT: {
                IHttpPut putRequest = httpClient.createPutRequest(request.getUrl());
                putRequest.addHeader(HEADER_CONTENT_TYPE, request.getBodyContentType());
                setEntityIfNonEmptyBody(httpClient, putRequest, request);
                return putRequest;
            }
            case Request.Method.HEAD:
                return httpClient.createHeadRequest(request.getUrl());
            case Request.Method.OPTIONS:
                return httpClient.createOptionsRequest(request.getUrl());
            case Request.Method.TRACE:
                return httpClient.createTraceRequest(request.getUrl());
            case Request.Method.PATCH: {
                IHttpPatch patchRequest = httpClient.createPatchRequest(request.getUrl());
                patchRequest.addHeader(HEADER_CONTENT_TYPE, request.getBodyContentType());
                setEntityIfNonEmptyBody(httpClient, patchRequest, request);
                return patchRequest;
            }
            default:
                throw new IllegalStateException("Unknown request method.");
        }
    }

    private static void setEntityIfNonEmptyBody(IHttpClient httpClient, IHttpEntityEnclosingRequest httpentityenclosingrequestbase, Request<?> request) throws AuthFailureError {
        // A null body leaves the request without an entity, while an empty array still becomes
        // one.
        byte[] body = request.getBody();
        if (body != null) {
            httpentityenclosingrequestbase.setEntity(httpClient.createEntity(body));
        }
    }

}
