/*
 * Four request states; each companion extension predicate tests equality with one constant and
 * needs a companion import.
 */
package com.norrazo.network

enum class ApiState{
    UNSPECIFIED,
    LOADING,
    ERROR,
    SUCCESS;

    companion object {
        fun ApiState.isLoading() = this == LOADING
        fun ApiState.isError() = this == ERROR
        fun ApiState.isUnspecified() = this == UNSPECIFIED
        fun ApiState.isSuccess() = this == SUCCESS
    }
}
