/*
 * Holds creation and update dates; as a plain class, it compares by reference.
 */
package com.lormevio.notate.model.inline

import java.util.Date

class Timestamp( val createdAt: Date, val updatedAt: Date)
