/*
 * Exposes app lifecycle states as a Flow for collectors to observe.
 */
package com.lormevio.notate.repository.app_lifecycle

import com.lormevio.notate.model.AppLifecycleState

import kotlinx.coroutines.flow.Flow

interface IAppLifecycleRepository {
    val state: Flow<AppLifecycleState>
}
