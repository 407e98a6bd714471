package com.mivorio.dev660523.app700512;

/**
 * Root of the app's marker contracts.
 */
public interface Contract {
}
