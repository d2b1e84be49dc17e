/*
 * Inline wrapper over a long folder id; when it is used as the LocalId type, the value is boxed.
 */
package com.lormevio.notate.model.inline

inline class FolderId(override val value: Long): LocalId
