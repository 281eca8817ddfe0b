/*
 * Declares another empty public class: it has no fields, constructors or methods of its own.
 */
package com.norrazo.oldraysharp.models;

public class AmazonPushConfigData {
}
