/*
 * Extends the JAXB request with a file, a length and a pattern string, and gives it a 60-second
 * initial timeout. A FileOutBuilder fills one instance field by field. NTLMFileOutStack casts
 * every request it sends to this type and builds its body entity from it.
 */
package com.fenrobex.ews.networking;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.fenrobex.android.jaxb.library.composer.Composer;
import com.fenrobex.android.jaxb.library.composer.providers.ProviderTypes;
import com.fenrobex.android.jaxb.library.parser.Parser;

import java.io.File;

public class JaxbFileOutRequest<T> extends JaxbRequest<T> {
    private static final String TAG = "JaxbRequest";
    private File mFile;
    private long mLength;
    private String mPattern;

    public File getRequestFile() {
        return mFile;
    }

    public long getLength() {
        return mLength;
    }

    public String getPattern() {
        return mPattern;
    }

    public JaxbFileOutRequest(int method, Class<T> responseClass, String url, Object requestObject, ProviderTypes type, Response.Listener<T> successListener, Response.ErrorListener errorListener) {
        super(method, responseClass, url, requestObject, type, successListener, errorListener);
        init();
    }

    public JaxbFileOutRequest(String url, ProviderTypes type, Response.Listener<T> successListener, Response.ErrorListener errorListener) {
        super(url, type, successListener, errorListener);
        init();
    }

    public JaxbFileOutRequest(int method, String url, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        init();
    }

    /**
     * JaxbRequest's constructor runs its own 30000 ms policy first, and this private init then
     * replaces it with 60000 ms, keeping Volley's default retry count and backoff multiplier.
     * NTLMStack reads the current value through getTimeoutMs and uses it as the socket timeout.
     */
    private void init() {
        setRetryPolicy(new DefaultRetryPolicy(60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Every setter writes straight into one request created in the constructor, and build returns
     * that same instance, so a setter called after build still changes it. Response class, success
     * listener, parser type, request object, parser and composer stay unset until their setters
     * run.
     */
    public static class FileOutBuilder<T> {
        JaxbFileOutRequest<T> mJaxbRequest;

        public FileOutBuilder(int method, String url, Response.ErrorListener errorListener) {
            mJaxbRequest = new JaxbFileOutRequest<T>(method, url, errorListener);
        }

        public FileOutBuilder<T> setResponseClass(Class<T> mResponseClass) {
            mJaxbRequest.mResponseClass = mResponseClass;
            return this;
        }

        public FileOutBuilder<T> setSuccessListener(Response.Listener mSuccessListener) {
            mJaxbRequest.mSuccessListener = mSuccessListener;
            return this;
        }

        public FileOutBuilder<T> setParserType(ProviderTypes mType) {
            mJaxbRequest.mType = mType;
            return this;
        }

        public FileOutBuilder<T> setRequestObject(Object mRequestObject) {
            mJaxbRequest.mRequestObject = mRequestObject;
            return this;
        }

        public FileOutBuilder<T> setComposer(Composer composer) {
            mJaxbRequest.setComposer(composer);
            return this;
        }

        public FileOutBuilder<T> setParser(Parser parser) {
            mJaxbRequest.setParser(parser);
            return this;
        }

        /**
         * File, length and pattern are only stored here and are read back through getRequestFile,
         * getLength and getPattern.
         */
        public FileOutBuilder<T> setFileToPush(File file) {
            mJaxbRequest.mFile = file;
            return this;
        }

        public FileOutBuilder<T> setISLength(long length) {
            mJaxbRequest.mLength = length;
            return this;
        }

        public FileOutBuilder<T> setPattern(String pattern) {
            mJaxbRequest.mPattern = pattern;
            return this;
        }

        public JaxbFileOutRequest<T> build() {
            return mJaxbRequest;
        }

    }

}
