/*
 * Checked exception with no fields, the base type the other exceptions here extend.
 */
package com.lormevio.notate.service.ews;

public class EWSException extends Exception {
}
