/*
 * Abstract application base that adds nothing to MdmApplication.
 */
package com.lormevio.notate.core

import com.lormevio.notate.MdmApplication

abstract class CoreApplication : MdmApplication()
