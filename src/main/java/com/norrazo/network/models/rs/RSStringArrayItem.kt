/*
 * Wraps a string array and compares instances by array contents rather than by reference.
 */
package com.norrazo.network.models.rs

data class RSStringArrayItem(
    val items: Array<String>
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as RSStringArrayItem

    if (!items.contentEquals(other.items)) return false

    return true
  }

  /**
   * Matches equals, so equal contents always give equal hashes.
   */
  override fun hashCode(): Int {
    return items.contentHashCode()
  }
}
