/*
 * Abstract Fragment base with no members of its own; subclasses supply all behavior.
 */
package com.lormevio.notate.ui.core

import androidx.fragment.app.Fragment

abstract class CoreFragment : Fragment()
