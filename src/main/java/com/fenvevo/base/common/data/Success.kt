/*
 * Wraps a successful value of any type as an ApiResult.
 */
package com.fenvevo.base.common.data

data class Success<SuccessType>(val value: SuccessType) : ApiResult()
