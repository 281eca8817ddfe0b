package com.norrazo.swannshield.lib.ui.viewmodel;

/** Empty marker interface. */
public interface ViewModelMarker {
}
