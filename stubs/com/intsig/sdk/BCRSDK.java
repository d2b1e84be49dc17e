// Stand-in for the business-card recognition SDK (com.intsig.sdk, not available here). Its
// engine start is a licence check: no key is valid for the stand-in, so InitEngine refuses every
// key, the engine never starts, and RecognizeCard reports that it is not started.
package com.intsig.sdk;

import android.content.Context;

import java.io.File;

public class BCRSDK {
    public static final int ERROR_NOT_INITIALIZED = -1;
    public static final int ERROR_LICENSE_REFUSED = -2;

    private static BCRSDK instance;

    /** Told how the engine start went: what was checked and the error code. */
    public interface InitCallback {
        void onInitResult(int type, int error);
    }

    public interface ResultCallback {
        boolean onImageProcessed(int code, String path);

        boolean onRecognize(int retCode, ContactInfo contactInfo);

        boolean onReceivePrecisedResult(int code, ContactInfo result);
    }

    private BCRSDK() {
    }

    public static synchronized BCRSDK getInstance() {
        if (instance == null) {
            instance = new BCRSDK();
        }
        return instance;
    }

    /**
     * Starts the engine with its template files and licence key; 0 when started. No key is valid
     * here, so it returns ERROR_LICENSE_REFUSED.
     */
    public int InitEngine(Context context, File logFile, String templatePath,
            String addressParsePath, String licenseKey, InitCallback callback) {
        if (callback != null) {
            callback.onInitResult(0, ERROR_LICENSE_REFUSED);
        }
        return ERROR_LICENSE_REFUSED;
    }

    /**
     * Recognises a card image with a started engine; the result goes to callback.onRecognize.
     * The engine never starts here, so it reports ERROR_NOT_INITIALIZED.
     */
    public int RecognizeCard(byte[] image, int[] languages, boolean processImage,
            boolean preciseMode, ResultCallback callback) {
        callback.onRecognize(ERROR_NOT_INITIALIZED, null);
        return ERROR_NOT_INITIALIZED;
    }
}
