/*
 * Turns audio-becoming-noisy broadcasts and media-button key events into calls on the
 * PlayerWrapper passed at construction. A noisy broadcast shows a toast and pauses playback.
 * Button events act only on key-down, so each press triggers one action rather than two.
 */
package com.welvotra.media.audioplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.widget.Toast;

import com.welvotra.media.audioplayer.interfaces.PlayerWrapper;

public class MusicIntentReceiver extends BroadcastReceiver {
    private PlayerWrapper mPlayerWrapper;

    /**
     * Every action this receiver takes goes to this one wrapper.
     */
    public MusicIntentReceiver(PlayerWrapper playerWrapper) {
        mPlayerWrapper = playerWrapper;
    }

    @Override public void onReceive(Context ctx, Intent intent) {
        if (intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
            Toast.makeText(ctx, "Headphones disconnected.", Toast.LENGTH_SHORT).show();
            mPlayerWrapper.pause();
            // headphones have been unplugged.  do whatever is appropriate;
            // e.g. pause playback
        } else if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {
            KeyEvent key = (KeyEvent)intent.getExtras().get(Intent.EXTRA_KEY_EVENT);

            // Each press also delivers a key-up event; returning here keeps that second event from
            // repeating the action.
            if (key.getAction() != KeyEvent.ACTION_DOWN)
                return;

            switch(key.getKeyCode()) {
                // The headset hook and play/pause keys both toggle; key codes without a case are
                // ignored.
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    this.mPlayerWrapper.togglePlay();
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    this.mPlayerWrapper.play();
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    this.mPlayerWrapper.pause();
                    break;
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    this.mPlayerWrapper.stop();
                    break;
            }
        }
    }
}
