package com.fenvevo.identity.auth.implementation.di

import javax.inject.Qualifier

/** Qualifies the ObservabilityProvider of the sign-in flows. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class IdentityObservability
