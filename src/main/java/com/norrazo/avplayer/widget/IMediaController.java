/*
 * Declares a media control overlay that can be shown, hidden, anchored to a view, enabled or
 * disabled, and connected to a player.
 */
package com.norrazo.avplayer.widget;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {
    void show();

    void show(int i);

    void showOnce(View view);

    void hide();

    boolean isShowing();

    void setAnchorView(View view);

    void setEnabled(boolean enabled);

    void setMediaPlayer(MediaController.MediaPlayerControl mediaPlayerControl);
}
