/*
 * A single-method callback taking one boolean, so a lambda can implement it.
 */
package com.facebook.internal;

/**
 * Receives the answer of a feature check: whether the feature is enabled.
 */
public interface l {

    void a(boolean enabled);
}
