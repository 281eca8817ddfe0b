package com.norrazo.utilities

// This is an exception thrown when a location request is cancelled.
class LocationRequestCancelledException : Exception("The location request was cancelled")
