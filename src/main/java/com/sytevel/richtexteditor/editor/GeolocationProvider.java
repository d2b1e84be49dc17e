package com.sytevel.richtexteditor.editor;

import com.geo.LocationSubscriber;

/**
 * Lets the editor register subscribers for location updates.
 */
public interface GeolocationProvider {
	void addLocationSubscriber(LocationSubscriber subscriber);
}
