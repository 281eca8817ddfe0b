package com.norrazo.widgets.audio;

/**
 * Dealing with audio recording exception.
 *
 */
public class AudioRecordException extends RuntimeException {}
