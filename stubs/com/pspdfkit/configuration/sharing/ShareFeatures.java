// Stand-in for the PDF SDK (com.pspdfkit, not available here): the share features a
// configuration enables. The stand-in viewer has one share action, on while any feature set
// given is non-empty (or none was given), so no single feature is named.
package com.pspdfkit.configuration.sharing;

public enum ShareFeatures {
}
