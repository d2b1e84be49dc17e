package com.fenrobex.ews.requests;

/**
 * Marks a class as the body of an EWS SOAP request, which the composer turns into XML.
 */
public interface EWSRequest {
}
