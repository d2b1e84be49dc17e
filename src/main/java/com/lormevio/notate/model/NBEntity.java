/*
 * Base model holding a numeric id, shared date parse and format helpers, and id-based equality and
 * parceling. Two date formats are used. One goes through java.text with an RFC 822 offset. The
 * other goes through Joda-Time with a colon-separated offset for values named for SQLite.
 * Subclasses extend the parcel by writing after the id and reading in the same order after calling
 * the protected Parcel constructor.
 */
package com.lormevio.notate.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import timber.log.Timber;

@Deprecated
public class NBEntity implements Parcelable
{
    /**
     * SimpleDateFormat is not thread-safe, so every use of this shared instance is wrapped in
     * synchronized on it.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss.SSSZ" );
    public static final DateTimeFormatter DATE_FORMAT_SQLITE = DateTimeFormat.forPattern( "yyyy-MM-dd HH:mm:ss.SSSZZ" );

    private long nbEntityId;

    public void setId(long id)
    {
        nbEntityId = id;
    }

    public NBEntity(long id)
    {
        nbEntityId = id;
    }

    public NBEntity() {}

    public long getId()
    {
        return nbEntityId;
    }

    public static Date formatDate( String date )
    {
        synchronized ( DATE_FORMAT )
        {
            try
            {
                // A ParseException is logged and produces null, so callers must handle null for
                // malformed text.
                return DATE_FORMAT.parse( date );
            }
            catch ( ParseException e )
            {
                Timber.e( e, "Note: " );
            }
            return null;
        }
    }

    public static Date formatDateNullable( String date )
    {
        // Null or empty text returns null before any parsing is attempted.
        if ( TextUtils.isEmpty( date ) )
        {
            return null;
        }
        return formatDate( date );
    }

    public static Date formatDateSqlite( String date )
    {
        if ( TextUtils.isEmpty( date ) )
        {
            return null;
        }
        final DateTime dateTime;
        synchronized ( DATE_FORMAT_SQLITE )
        {
            // Unlike formatDate(String), malformed text here throws Joda-Time's
            // IllegalArgumentException instead of returning null.
            dateTime = DATE_FORMAT_SQLITE.parseDateTime( date );
        }
        return dateTime.toDate();
    }

    public static String formatDate( Date date )
    {
        synchronized ( DATE_FORMAT )
        {
            return DATE_FORMAT.format( date );
        }
    }

    public static String formatDateSqlite( Date date )
    {
        if ( date == null )
        {
            return null;
        }
        synchronized ( DATE_FORMAT_SQLITE )
        {
            return DATE_FORMAT_SQLITE.print( date.getTime() );
        }
    }

    public static String formatDateNullable( Date date )
    {
        if ( date == null )
        {
            return null;
        }
        synchronized ( DATE_FORMAT )
        {
            return DATE_FORMAT.format( date );
        }
    }

    @Override
    public boolean equals( Object o )
    {
        if ( this == o )
        {
            return true;
        }
        // Comparing exact classes keeps objects of different subclasses unequal even when their
        // ids match.
        if ( o == null || getClass() != o.getClass() )
        {
            return false;
        }

        NBEntity entity = (NBEntity) o;

        return nbEntityId == entity.nbEntityId;
    }

    @Override
    public int hashCode()
    {
        // Folds the upper 32 bits into the lower ones, giving the same value as Long.hashCode; for
        // example, id 5 hashes to 5.
        return (int) ( nbEntityId ^ ( nbEntityId >>> 32 ) );
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        dest.writeLong( nbEntityId );
    }

    protected NBEntity( Parcel in )
    {
        nbEntityId = in.readLong();
    }
}
