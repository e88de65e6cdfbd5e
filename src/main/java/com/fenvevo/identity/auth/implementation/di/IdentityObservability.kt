package com.fenvevo.identity.auth.implementation.di

import javax.inject.Qualifier

/** Written stand-in: qualifies the ObservabilityProvider of the sign-in flows. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class IdentityObservability
