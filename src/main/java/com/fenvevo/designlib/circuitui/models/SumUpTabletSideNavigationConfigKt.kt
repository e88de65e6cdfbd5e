package com.fenvevo.designlib.circuitui.models

/**
 * Item count limits, declared as Long.
 */
private const val MAX_ITEM_COUNT = 7L
private const val MIN_ITEM_COUNT = 2L
