/*
 * A Volley request that builds its body from a request object with a Composer and turns the
 * response bytes back into an object of the response class with a Parser. The body is the
 * composer's root DOM document serialized to bytes. Its content type follows the provider type,
 * JSON or XML. Parsed objects go to the success listener on delivery. The parser and composer must
 * be set before the request runs.
 */
package com.fenrobex.ews.networking;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fenrobex.android.jaxb.library.adapters.AdapterException;
import com.fenrobex.android.jaxb.library.composer.Composer;
import com.fenrobex.android.jaxb.library.composer.providers.ProviderTypes;
import com.fenrobex.android.jaxb.library.composer.providers.abstractProvider.UMO;
import com.fenrobex.android.jaxb.library.parser.Parser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

import timber.log.Timber;

public class JaxbRequest<T> extends Request<T> {
    private static final String TAG = "JaxbRequest";
    protected Parser mParser;
    protected Composer mComposer;
    protected java.lang.Object mRequestObject;
    protected Response.Listener<T> mSuccessListener;
    protected ProviderTypes mType;
    protected Class<T> mResponseClass;

    public JaxbRequest(int method, Class<T> responseClass, String url, java.lang.Object requestObject, ProviderTypes type, Response.Listener<T> successListener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mSuccessListener = successListener;
        mType = type;
        mResponseClass = responseClass;
        mRequestObject = requestObject;
        init();
    }

    /**
     * Always a GET. Response class and request object stay null, so getParseClass returns null
     * until they are set.
     */
    public JaxbRequest(String url, ProviderTypes type, Response.Listener<T> successListener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        mSuccessListener = successListener;
        mType = type;
        init();
    }

    /**
     * Initial timeout is 30000 ms, with Volley's default retry count and backoff multiplier.
     * Volley exposes the current timeout through getTimeoutMs, which NTLMStack uses as the socket
     * timeout.
     */
    private void init() {
        setRetryPolicy(new DefaultRetryPolicy(30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Leaves every JAXB field null for the Builder to fill afterwards.
     */
    public JaxbRequest(int method, String url, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        init();
    }

    public void setParser(Parser parser) {
        mParser = parser;
    }

    public void setComposer(Composer composer) {
        mComposer = composer;
    }

    @Override
    public Response<T> parseNetworkResponse(NetworkResponse networkResponse) {
        // A missing parser is a setup error, so it is thrown rather than reported as a ParseError.
        if (mParser == null) {
            throw new IllegalStateException("No parser found");
        }
        // A response built as an ISNetworkResponse has a null data array, so it ends here as a
        // ParseError.
        if (networkResponse.data == null) {
            return Response.error(new ParseError());
        }
        try {
            InputStream inputStream = new ByteArrayInputStream(networkResponse.data);
            // Parses into mResponseClass. Any exception is logged and returned as a ParseError.
            // Cache headers for a success come from HttpHeaderParser.
            T inObject = mParser.parse(getParseClass(), inputStream);
            inputStream.close();
            return Response.success(inObject, HttpHeaderParser.parseCacheHeaders(networkResponse));
        } catch (Exception e) {
            Timber.tag(TAG).e(e,"Parsing Error");
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // Needs a success listener, or a request built without setSuccessListener throws
        // NullPointerException here.
        mSuccessListener.onResponse(response);
    }

    @Override
    public String getPostBodyContentType() {
        // Both legacy getters delegate, so DEPRECATED_GET_OR_POST requests in NTLMStack get the
        // same composed body and content type.
        return getBodyContentType();
    }

    @Override
    public byte[] getPostBody() {
        return getBody();
    }

    @Override
    public String getBodyContentType() {
        // mType must be set, because a switch on a null enum throws NullPointerException. Any
        // provider other than JSON or XML gives an empty content type.
        switch (mType) {
            case JSONProvider:
                return "application/json; charset=utf-8";
            case XMLProvider:
                return "text/xml; charset=utf-8";
        }
        return "";
    }

    @Override
    public byte[] getBody() {
        if (mComposer != null) {
            try {
                // The composer's result must be a UMO whose root is a DOM Document, or a
                // ClassCastException escapes uncaught. A Transformer made without a stylesheet
                // copies the tree unchanged into the byte stream.
                UMO umo = (UMO) mComposer.compose(mRequestObject);
                Document doc = (Document) umo.getRootDocument();
                Source source = new DOMSource(doc);


                ByteArrayOutputStream s = new ByteArrayOutputStream();
                Result result = new StreamResult(s);
                TransformerFactory.newInstance().newTransformer().transform(source, result);

                return s.toByteArray();
            } catch (TransformerException e) {
                Timber.tag(TAG).e(e,"xml convert problem");
            } catch (AdapterException e) {
                Timber.tag(TAG).e(e,"jaxb problem");
            }
        } else {
            throw new IllegalStateException("No Composer was set");
        }
        // Reached only after a logged transformer or adapter failure. NTLMStack then sends the
        // request without an entity.
        return null;
    }

    public Class<T> getParseClass() {
        return mResponseClass;
    }

    /**
     * Each setter writes into one request made in the constructor, and build hands back that
     * instance itself.
     */
    public static class Builder<T> {
        JaxbRequest<T> mJaxbRequest;

        public Builder(int method, String url, Response.ErrorListener errorListener) {
            mJaxbRequest = new JaxbRequest<T>(method, url, errorListener);
        }

        public Builder<T> setResponseClass(Class<T> mResponseClass) {
            mJaxbRequest.mResponseClass = mResponseClass;
            return this;
        }

        public Builder<T> setSuccessListener(Response.Listener<T> mSuccessListener) {
            mJaxbRequest.mSuccessListener = mSuccessListener;
            return this;
        }

        public Builder<T> setParserType(ProviderTypes mType) {
            mJaxbRequest.mType = mType;
            return this;
        }

        public Builder<T> setRequestObject(java.lang.Object mRequestObject) {
            mJaxbRequest.mRequestObject = mRequestObject;
            return this;
        }

        public Builder<T> setComposer(Composer composer) {
            mJaxbRequest.setComposer(composer);
            return this;
        }

        public Builder<T> setParser(Parser parser) {
            mJaxbRequest.setParser(parser);
            return this;
        }

        public JaxbRequest<T> build() {
            return mJaxbRequest;
        }

    }
}
