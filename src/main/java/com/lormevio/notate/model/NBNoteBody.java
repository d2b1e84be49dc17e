/*
 * Body model holding the note's raw data, plain text, stored descriptions, format type and owning
 * note id. getGeneratedDescriptions extracts description attributes from metadata tags in the raw
 * data, separately from the descriptions kept through the setter. Type ids are enum ordinals.
 */
package com.lormevio.notate.model;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Deprecated
public class NBNoteBody extends NBEntity implements IReadableNoteBody
{
    private String mData;

    private String mDescriptions;

    private String mPlainText;

    private Type mType;

    private long mNoteId;

    public NBNoteBody(long id)
    {
        super(id);
    }

    @Override
    public String getData()
    {
        return mData;
    }

    public byte[] getDataBytes() {
        return mData.getBytes();
    }

    public void setData( String data )
    {
        this.mData = data;
    }

    public String getPlainText()
    {
        return mPlainText;
    }

    public void setPlainText( String plainText )
    {
        this.mPlainText = plainText;
    }

    public Type getType()
    {
        return mType;
    }

    public void setType( Type type )
    {
        this.mType = type;
    }

    public long getNoteId()
    {
        return mNoteId;
    }

    public void setNoteId( long noteId )
    {
        this.mNoteId = noteId;
    }

    public String getGeneratedDescriptions() {
        final StringBuilder stringBuilder = new StringBuilder();
        // Each match needs description= inside a single <metadata tag. Captured values are joined
        // with no separator, so <metadata description="a"/><metadata id="x" description="b"> gives
        // "ab".
        final Pattern pattern = Pattern.compile( "<metadata[^>]*description=\"([^\"]*)\"" );
        final Matcher matcher = pattern.matcher( getData() );
        while (matcher.find()) {
            stringBuilder.append( matcher.group( 1 ) );
        }
        return stringBuilder.toString();
    }

    public void setDescriptions( String descriptions ) {
        mDescriptions = descriptions;
    }

    public String getDescriptions() {
        return mDescriptions;
    }

    public enum Type
    {
        HTML,
        @Deprecated RTF,
        TEXT;

        public int id()
        {
            // Ids are ordinals, so HTML is 0, RTF is 1 and TEXT is 2, and byID(2) returns TEXT.
            // Reordering the constants changes the meaning of stored ids.
            return ordinal();
        }

        public static Type byID( int id )
        {
            return values()[id];
        }

        public String getString()
        {
            switch (this) {
                case HTML:
                    return "HTML";
                case TEXT:
                // RTF has no case of its own and falls to default, so it also reports Text.
                default:
                    return "Text";
            }
        }
    }

}
