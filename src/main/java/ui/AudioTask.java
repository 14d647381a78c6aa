/*
 * Runs one audio step against a VolumeObserver, chosen by mode. Mode 2 enters a session: it sets
 * audio mode 3, resets stream and mute tracking, starts the headset/Bluetooth receiver, registers
 * for settings changes and sets the muted flag. Mode 0 undoes this only while the flag is set.
 * Mode 1 rechecks the volume. Because the flag is checked under the observer's monitor, repeated
 * enters or exits do nothing.
 */
package ui;

import android.provider.Settings;

public final class AudioTask implements Runnable {
    public final VolumeObserver state;
    public final int mode; // 0=teardown, 1=checkVolume, 2=setupAudioInSession

    public AudioTask(VolumeObserver state, int mode) {
        this.mode = mode;
        this.state = state;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                VolumeObserver volumeManager = this.state;
                synchronized (volumeManager) {
                    if (volumeManager.muted) {
                        // Each cleanup step has its own try, so a failure while unregistering
                        // still lets the audio mode and volume stream be reset.
                        try {
                            volumeManager.activity.getContentResolver().unregisterContentObserver(volumeManager);
                            volumeManager.receiver.stop();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        try {
                            // Mode 0 is AudioManager.MODE_NORMAL. Integer.MIN_VALUE is
                            // USE_DEFAULT_STREAM_TYPE, which hands the volume keys back to the
                            // system default.
                            volumeManager.audioManager.setMode(0);
                            volumeManager.activity.setVolumeControlStream(Integer.MIN_VALUE);
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                        volumeManager.muted = false;
                        return;
                    }
                    return;
                }
            }
            case 1:
                this.state.checkVolume();
                return;
            default: {
                VolumeObserver volumeManager2 = this.state;
                synchronized (volumeManager2) {
                    if (!volumeManager2.muted) {
                        try {
                            // Mode 3 is AudioManager.MODE_IN_COMMUNICATION.
                            volumeManager2.audioManager.setMode(3);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        // With these at -1, checkVolume returns early until a route sets a stream.
                        // The next mute report is always sent, because -1 matches neither state 0
                        // nor state 1.
                        volumeManager2.lastStream = -1;
                        volumeManager2.streamIndex = -1;
                        volumeManager2.lastMuteState = -1;
                        try {
                            volumeManager2.receiver.start();
                            volumeManager2.activity.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeManager2);
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                        volumeManager2.muted = true;
                        return;
                    }
                    return;
                }
            }
        }
    }
}
