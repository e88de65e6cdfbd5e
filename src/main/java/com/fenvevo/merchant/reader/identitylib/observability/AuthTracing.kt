package com.fenvevo.merchant.reader.identitylib.observability

/** A traced step of the sign-in. */
enum class AuthStep {
    CUBE,
}

/** How a traced sign-in or step ended. */
enum class AuthResult {
    /**
     * These results are shared by whole sign-ins and single steps.
     */
    SUCCESS,
    ERROR,
    CANCELLED,
}

/** The kind of a traced sign-in. */
enum class AuthType {
    AUTO_LOGIN,
}
