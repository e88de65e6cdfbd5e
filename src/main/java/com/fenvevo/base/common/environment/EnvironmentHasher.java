/*
 * Adds a string's hashCode to a seed and multiplies the sum.
 */
package com.fenvevo.base.common.environment;

public final class EnvironmentHasher {

    public static int hashCombine(String str, int seed, int multiplier) {
        return (seed + str.hashCode()) * multiplier;
    }
}
