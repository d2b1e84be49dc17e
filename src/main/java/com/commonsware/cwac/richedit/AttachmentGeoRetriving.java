/*
 * Takes a location callback and writes its latitude, longitude and address into the metadata of
 * one attachment span's attachment. The span is held through a SoftReference, so it may be
 * reclaimed before the callback arrives; the update is then skipped.
 */
package com.commonsware.cwac.richedit;

import android.location.Location;

import com.geo.LocationSubscriber;
import com.sytevel.richtexteditor.attachment.Metadata;
import com.sytevel.richtexteditor.span.attachment.AttachmentSpan;

import java.lang.ref.SoftReference;

public class AttachmentGeoRetriving implements LocationSubscriber {
    SoftReference<AttachmentSpan> mAttachmentSpan;

    public AttachmentGeoRetriving(AttachmentSpan attachmentSpan) {
        mAttachmentSpan = new SoftReference<>(attachmentSpan);
    }

    @Override
    public void onLocation(String address, Location currentLocation) {
        AttachmentSpan attachmentSpan = mAttachmentSpan.get();
        if (attachmentSpan != null) {
            Metadata metadata = attachmentSpan.getAttachment().getMetadata();
            metadata.setLatitude(currentLocation.getLatitude());
            metadata.setLongitude(currentLocation.getLongitude());
            metadata.setLocationName(address);
        }
    }
}
