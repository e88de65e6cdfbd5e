package com.fenvevo.identity.auth.api.sso.model.response.error

/** Written stand-in: why no access token could be given. */
data class TokenError(val message: String?)
