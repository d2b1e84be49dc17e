/*
 * An immutable value that pairs an id, title and Drawable icon with an OpenInChannel.
 */
package com.lormevio.notate.model

import android.graphics.drawable.Drawable

data class OpenInApp(val id: String, val title: String, val icon: Drawable, val channel: OpenInChannel)
