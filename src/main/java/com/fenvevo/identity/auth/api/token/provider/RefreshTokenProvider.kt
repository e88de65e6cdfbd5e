package com.fenvevo.identity.auth.api.token.provider

import kotlinx.coroutines.flow.SharedFlow

/** Declared only (handed in): emits each access token that an automatic refresh brings. */
interface RefreshTokenProvider {
    /**
     * A collector sees only tokens emitted after it starts, unless the flow replays.
     */
    fun observeTokenRefresh(): SharedFlow<String>
}
