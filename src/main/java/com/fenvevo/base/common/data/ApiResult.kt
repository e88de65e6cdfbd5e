package com.fenvevo.base.common.data

/**
 * The outcome of an API call: either [Success] with its value or [Failure] with its reason.
 * Written from its subclasses (a missing class of the first commit).
 */
sealed class ApiResult
