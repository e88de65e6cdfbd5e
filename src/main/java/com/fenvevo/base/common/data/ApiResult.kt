package com.fenvevo.base.common.data

/**
 * The outcome of an API call: either [Success] with its value or [Failure] with its reason.
 */
sealed class ApiResult
