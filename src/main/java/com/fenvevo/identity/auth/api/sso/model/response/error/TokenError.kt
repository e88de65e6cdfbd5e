package com.fenvevo.identity.auth.api.sso.model.response.error

/** Why no access token could be given. */
data class TokenError(val message: String?)
