/*
 * Names the pairing flow's stages, from START to FINISH, with failure states for connection,
 * setup, login and association.
 */
package com.norrazo.ui.main.pair.rs

enum class RSPairingState {
  START,
  CONNECTION_FAILED,
  FIRST_LOGIN_SETUP,
  FIRST_LOGIN_SETUP_FAILED,
  FIRST_LOGIN_SETUP_WIFI,
  LOGIN,
  LOGIN_FAILED,
  NAME,
  RETAIL,
  LOADING,
  ASSOCIATE_FAILED,
  ASSOCIATE_FAILED_ALREADY_PAIRED,
  FINISH
}
