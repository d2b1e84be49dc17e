/*
 * Holds attachment metadata (creation time in seconds, location name and coordinates, description,
 * duration, web-clip key, extension) and converts it to and from string key/value pairs. parseData
 * fills one field per recognized key, and getPreparedMethadata writes set fields into a map under
 * the same keys. The copy constructor copies every typed field but not that map.
 */
package com.sytevel.richtexteditor.attachment;

import java.util.Date;
import java.util.HashMap;

public class Metadata {
    public static final String KEY_CREATE_DATE = "createddate";
    public static final String KEY_LOCATION_NAME = "locationname";
    public static final String KEY_DESCRIPTION = "description";
    public static final String KEY_LATITUDE = "locationlatitude";
    public static final String KEY_LONGITUDE = "locationlongitude";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_WEB_CLIP_KEY = "webclipmetadataurlkey";
    public static final String KEY_EXTENSION = "extension";
    /**
     * Seconds since the epoch, possibly fractional; 0 means no date was set.
     */
    private double mCreateDate;
    private String mLocationName;
    private String mDescription;
    private double mLatitude;
    private double mLongitude;
    private float mDuration;
    private String mWebClipKey;
    private String mExtension;
    public static final long MILISECOND_IN_SECOND = 1000L;

    /**
     * Created lazily or supplied through setRawMetadata; getPreparedMethadata only adds entries,
     * so a key written earlier stays even after its field is cleared.
     */
    private HashMap<String, String> mRawMethadata;

    public Metadata() {

    }

    /**
     * A null source leaves every field at its default.
     */
    public Metadata(Metadata metadata) {
        if (metadata == null) {
            return;
        }
        this.mDescription = metadata.getDescription();
        this.mLocationName = metadata.getLocationName();
        this.mExtension = metadata.getExtension();
        this.mCreateDate = metadata.getCreateDateInDouble();
        this.mDuration = metadata.getDuration();
        this.mLatitude = metadata.getLatitude();
        this.mLongitude = metadata.getLongitude();
        mWebClipKey = metadata.getWebClipKey();

    }

    public Date getCreateDate() {
        // Seconds become milliseconds truncated to long, e.g. 1.5 gives 1500; anything below 100
        // ms, including 0 and negative values, counts as unset.
        long time = (long) (mCreateDate * MILISECOND_IN_SECOND);

        // An unset creation date falls back to the current time
        if (time < 100L) {
            return new Date();
        }


        return new Date(time);
    }

    public void setCreateDate(double createDate) {
        this.mCreateDate = createDate;
    }

    public double getCreateDateInDouble() {
        return this.mCreateDate;
    }

    public void setCreateDate(Date date) {
        // Long division truncates to whole seconds before storing, e.g. 1500 ms stores 1.0.
        mCreateDate = date.getTime() / MILISECOND_IN_SECOND;
    }

    public String getLocationName() {
        return mLocationName;
    }

    public void setLocationName(String locationName) {
        this.mLocationName = locationName;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }


    public float getDuration() {
        return mDuration;
    }

    public void setDuration(float mDuration) {
        this.mDuration = mDuration;
    }

    public String getWebClipKey() {
        return mWebClipKey;
    }

    public void setWebClipKey(String webClipKey) {
        mWebClipKey = webClipKey;
    }

    public String getExtension() {
        return mExtension;
    }

    public void setExtension(String extension) {
        mExtension = extension;
    }

    /**
     * Unrecognized keys are ignored; for date, coordinate and duration keys malformed text throws
     * NumberFormatException and null throws NullPointerException.
     */
    public void parseData(String key, String data) {
        if (KEY_CREATE_DATE.equals(key)) {
            setCreateDate(Double.parseDouble(data));
        } else if (KEY_LOCATION_NAME.equals(key)) {
            setLocationName(data);
        } else if (KEY_DESCRIPTION.equals(key)) {
            setDescription(data);
        } else if (KEY_LATITUDE.equals(key)) {
            setLatitude(Double.parseDouble(data));
        } else if (KEY_LONGITUDE.equals(key)) {
            setLongitude(Double.parseDouble(data));
        } else if (KEY_DURATION.equals(key)) {
            setDuration(Float.parseFloat(data));
        } else if (KEY_WEB_CLIP_KEY.equals(key)) {
            setWebClipKey(data);
        } else if (KEY_EXTENSION.equals(key)) {
            setExtension(data);
        }
    }

    /**
     * Create date and coordinates are skipped when exactly 0, duration unless positive, extension
     * and location name when null or empty, while description and web-clip key are written
     * whenever non-null, even if empty.
     */
    public HashMap<String, String> getPreparedMethadata() {
        if (mRawMethadata == null) {
            mRawMethadata = new HashMap<>();
        }

        if (mCreateDate != 0) {
            // Concatenation uses Double.toString, so 1500000000.0 is written as "1.5E9", which
            // parseData reads back unchanged.
            mRawMethadata.put(KEY_CREATE_DATE, "" + mCreateDate);
        }

        if (mExtension != null && !mExtension.isEmpty()) {
            mRawMethadata.put(KEY_EXTENSION, mExtension);
        }

        if (mLocationName != null && !mLocationName.isEmpty()) {
            mRawMethadata.put(KEY_LOCATION_NAME, mLocationName);
        }

        if (mDescription != null) {
            mRawMethadata.put(KEY_DESCRIPTION, mDescription);
        }

        if (mLongitude != 0) {
            mRawMethadata.put(KEY_LONGITUDE, "" + mLongitude);
        }

        if (mLatitude != 0) {
            mRawMethadata.put(KEY_LATITUDE, "" + mLatitude);
        }

        if (mDuration > 0) {
            mRawMethadata.put(KEY_DURATION, "" + mDuration);
        }

        if (mWebClipKey != null) {
            mRawMethadata.put(KEY_WEB_CLIP_KEY, mWebClipKey);
        }

        return mRawMethadata;
    }

    /**
     * Later getPreparedMethadata calls write into this map itself rather than a copy; null makes
     * the next call start a fresh map.
     */
    public void setRawMetadata(HashMap<String, String> metadata) {
        this.mRawMethadata = metadata;
    }

}
