/*
 * Class with no properties or constructor parameters; Gson would serialize an instance as an empty
 * JSON object.
 */
package com.norrazo.network.models.rs

class RSPairingNetworkConfigRequestBody
