package com.fenvevo.merchant.reader.identitylib.observability

/** Written stand-in: a traced step of the sign-in. */
enum class AuthStep {
    CUBE,
}

/** Written stand-in: how a traced sign-in or step ended. */
enum class AuthResult {
    SUCCESS,
    ERROR,
    CANCELLED,
}

/** Written stand-in: the kind of a traced sign-in. */
enum class AuthType {
    AUTO_LOGIN,
}
