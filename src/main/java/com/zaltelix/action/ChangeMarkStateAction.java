/*
 * Empty class with no fields or methods.
 */
package com.zaltelix.action;

public class ChangeMarkStateAction {

}
