/*
 * Declares no members of its own; it only extends Contract.
 */
package com.mivorio.dev660523.app700512;

public interface BaseContract extends Contract {
}
