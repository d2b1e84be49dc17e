package com.fenrobex.ews.requests;

/**
 * Something matched with its counterpart by its external (server) id.
 */
public interface ComparableByExtID {

    boolean equalByExtId(ComparableByExtID other);

    /**
     * The external id in a form fit for comparing.
     */
    String getExtID();

    /**
     * The external id as the server sent it.
     */
    String getExtIDOrigin();
}
