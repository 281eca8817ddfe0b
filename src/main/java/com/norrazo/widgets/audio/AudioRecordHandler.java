/*
 * Forwards start and pause requests to one static control listener shared by every instance, and
 * keeps a target file with helpers to delete it or open an output stream to it. With no listener
 * set, start and pause only log. The stream helper reports failures as unchecked exceptions rather
 * than checked ones.
 */
package com.norrazo.widgets.audio;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

import timber.log.Timber;

/**
 * Dealing with audio recording.
 *
 */
public class AudioRecordHandler {

  // ===========================================================
  // Static fields
  // ===========================================================
  // Set with AudioTalkRepository's control listener.
  static AudioControlListener mIAudioControlListener;

  // ===========================================================
  // Error codes:
  // ===========================================================
  public static final int IO_ERROR = 1;
  /**
   * Codes run from 1 to 7 with no duplicates, so each failure cause can be told apart by value
   * alone.
   */
  public static final int RECORDER_ERROR = 2;
  public static final int FILE_NULL = 3;
  public static final int NOT_SPECIFIED = 4;
  public static final int INTERRUPTED = 5;
  public static final int CHANNEL_CLOSED = 6;
  public static final int SOCKET_BROKEN_PIPE = 7;

  private long mStartingTimeMillis = 0;

  // ===========================================================
  // Fields
  // ===========================================================
  private File file;
  private AudioTalkListener onAudioRecordListener;

  // ===========================================================
  // Public methods
  // ===========================================================

  public void setFile(String f) {
    // Only builds a path object and creates nothing on disk; a null path throws
    // NullPointerException from the File constructor.
    file = new File(f);
  }

  /**
   * The lock is held per instance while the listener is static, so two handlers can still reach it
   * at the same time.
   */
  public synchronized void pause() {
    Timber.d("Audio Talk pause Recording ");
    if (mIAudioControlListener != null) {
      mIAudioControlListener.onStop();
    }
  }

  public synchronized void start() {
    Timber.d("Audio Talk start Recording ");
    if (mIAudioControlListener != null) {
      mIAudioControlListener.onStart(0);
    }
  }

  // ===========================================================
  // Helper methods
  // ===========================================================

  private void deleteFile() {
    if (file != null && file.exists()) {
      Timber.d("deleting file success %b ", file.delete());
    }
  }

  private OutputStream outputStream(File f) {
    if (f == null) {
      throw new RuntimeException("file is null !");
    }
    OutputStream outputStream;
    try {
      // Creates the file or truncates an existing one; the caller owns the returned stream and
      // must close it.
      outputStream = new FileOutputStream(f);
    } catch (FileNotFoundException e) {
      throw new RuntimeException("could not build OutputStream from this file " + f.getName(), e);
    }
    return outputStream;
  }
}
