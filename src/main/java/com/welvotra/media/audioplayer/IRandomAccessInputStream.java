/*
 * InputStream base adding seek and length; both are package-private, so only same-package
 * subclasses implement them.
 */
package com.welvotra.media.audioplayer;

import java.io.IOException;
import java.io.InputStream;

abstract class IRandomAccessInputStream extends InputStream {
  abstract void seek(long position) throws IOException;
  abstract long length();
}
