/*
 * Wraps a failure reason of any type as an ApiResult.
 */
package com.fenvevo.base.common.data

data class Failure<FailureType>(val reason: FailureType) : ApiResult()
