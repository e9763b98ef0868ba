package com.eltetec.offerwall.core;

import androidx.annotation.Nullable;

/**
 * Single-method key lookup; callers must handle null, which means the lookup failed.
 */
public interface StringLookup {

  /**
   * Returns the value for the given key.
   *
   * @param key the key to be looked up
   * @return the corresponding value, {@code null} if lookup fails
   */
  @Nullable
  String find(String key);
}
