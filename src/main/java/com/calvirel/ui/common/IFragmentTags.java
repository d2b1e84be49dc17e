/*
 * String constants for tagging fragments; interface fields are implicitly public static final, so
 * callers can reference them without implementing the interface.
 */
package com.calvirel.ui.common;

public interface IFragmentTags {

    String FRAGMENT_CONTACT_SETTINGS = "tag_fr_contact_settings_card";

    String FRAGMENT_SCAN_BUSINESS_CARD = "tag_fr_scan_business_card";

    String FRAGMENT_SCAN_BUSINESS_CARD_DETAILS = "tag_fr_scan_business_card_details";

    String FRAGMENT_SCAN_BUSINESS_CARD_DETAILS_EDIT_ITEMS = "tag_fr_scan_business_card_details_edit_items";
}
