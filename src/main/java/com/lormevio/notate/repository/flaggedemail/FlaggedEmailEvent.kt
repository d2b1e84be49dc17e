/*
 * Changed carries the full email while Removed carries only its id, so receivers must match
 * removals by id.
 */
package com.lormevio.notate.repository.flaggedemail

import com.lormevio.notate.model.FlaggedEmail
import com.lormevio.notate.model.inline.FlaggedEmailId

sealed class FlaggedEmailEvent {
    class Changed(val email: FlaggedEmail) : FlaggedEmailEvent()
    class Removed(val id: FlaggedEmailId) : FlaggedEmailEvent()
}
