/*
 * EWSException subtype with no fields; callers can catch it alone or as EWSException.
 */
package com.lormevio.notate.service.ews;

public class CreateContactException extends EWSException {}
