package com.fenvevo.base.common.extensions

import androidx.lifecycle.MutableLiveData

/*
 * Updates the LiveData. If LiveData does not have a value, it won't be updated.
 */
fun <T> MutableLiveData<T>.update(block: (T) -> T) {
    // Get the current state
    val currentState = this.value ?: return

    // Update the state locally
    val updatedValue = block(currentState)

    // Check to see if the current ui state is the updated value
    if (currentState != updatedValue) {
        // Assigning only on change avoids notifying observers with an equal value.
        this.value = updatedValue
    }
}
