/*
 * Holds one alarm name, fixed at construction and read through getName.
 */
package com.norrazo.oldraysharp.models;

/** One kind of recorder alarm, by the name a push notification shows for it. */
public class AlarmType {
    private final String name;

    public AlarmType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
