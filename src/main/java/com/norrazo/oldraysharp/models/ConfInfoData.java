package com.norrazo.oldraysharp.models;

/**
 * A recorder's information parameters as the SDK's getInfoParameter returns them; the app reads
 * none of them.
 */
public class ConfInfoData {
}
