/*
 * Tracks wired headset and Bluetooth A2DP state for a VolumeObserver and picks an audio route: -1
 * unset, 0 speakerphone, 1 wired headset, 2 Bluetooth SCO. start registers for headset broadcasts,
 * reads the current state and applies a route. When off-call SCO is available, it also starts a
 * 2-second A2DP poll. stop undoes this. Broadcasts and the poll both go through updateRoute.
 */
package ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import java.util.Timer;

public final class BluetoothReceiver extends BroadcastReceiver {
    public boolean headsetPlugged = false;
    public final VolumeObserver outer;
    public Timer monitorTimer = null;
    public boolean scoRunning = false;
    public boolean a2dpOn = false;
    public int route = -1;
    public int pollCount = 0;
    public final boolean scoAvailable;

    public BluetoothReceiver(VolumeObserver volumeObserver) {
        this.outer = volumeObserver;
        this.scoAvailable = volumeObserver.audioManager.isBluetoothScoAvailableOffCall();
    }

    public final void start() {
        this.route = -1;
        VolumeObserver volumeManager = this.outer;
        Context context = volumeManager.activity;
        context.registerReceiver(this, new IntentFilter("android.media.AUDIO_BECOMING_NOISY"));
        context.registerReceiver(this, new IntentFilter("android.intent.action.HEADSET_PLUG"));
        AudioManager audioManager = volumeManager.audioManager;
        this.headsetPlugged = audioManager.isWiredHeadsetOn();
        if (this.scoAvailable) {
            this.a2dpOn = audioManager.isBluetoothA2dpOn();
            // Cancels the timer from an earlier start before creating a new one, so repeated
            // starts do not stack poll timers.
            if (this.scoRunning) {
                this.monitorTimer.cancel();
            }
            int i = this.pollCount + 1;
            this.pollCount = i;
            this.monitorTimer = new Timer("BluetoothMonitor");
            BluetoothPollTask bluetoothPollTask = new BluetoothPollTask(this, this.a2dpOn, i);
            // The first poll runs at once, then every 2000 ms on the timer's own thread.
            this.monitorTimer.schedule(bluetoothPollTask, 0L, 2000L);
            this.scoRunning = true;
        }
        // Passing -1 lets updateRoute choose from the state just read. Because route was reset to
        // -1 above, this first call always applies a route.
        updateRoute(-1);
    }

    public final void stop() {
        VolumeObserver volumeManager = this.outer;
        AudioManager audioManager = volumeManager.audioManager;
        // All steps share one try, so an exception in any step skips the rest and leaves
        // scoRunning unchanged.
        try {
            volumeManager.activity.unregisterReceiver(this);
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
            this.monitorTimer.cancel();
            this.scoRunning = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An explicit newRoute wins; -1 prefers the wired headset, then A2DP, then the speaker.
     * Nothing is touched unless the route changes. Example: the headset is unplugged while A2DP is
     * on, so route goes from 1 to 2. Speakerphone is turned off, SCO is started and switched on,
     * and stream 6 is set before the volume is restored.
     */
    public final synchronized void updateRoute(int newRoute) {
        VolumeObserver volumeManager = this.outer;
        AudioManager audioManager = volumeManager.audioManager;
        try {
            int oldRoute = this.route;
            if (newRoute != -1) {
                route = newRoute;
            } else if (headsetPlugged) {
                route = 1;
            } else if (a2dpOn) {
                route = 2;
            } else {
                route = 0;
            }
            if (oldRoute != route) {
                // From -1, both SCO and speakerphone are cleared because either could be on. From
                // 2, only SCO is cleared; from 0 or 1, only speakerphone.
                if (oldRoute == -1) {
                    audioManager.setBluetoothScoOn(false);
                    audioManager.setSpeakerphoneOn(false);
                } else if (oldRoute == 2) {
                    audioManager.setBluetoothScoOn(false);
                } else {
                    audioManager.setSpeakerphoneOn(false);
                }
                if (route == 0) {
                    volumeManager.lastStream = 0;
                    audioManager.setSpeakerphoneOn(true);
                    volumeManager.restoreVolume();
                } else if (route == 2) {
                    audioManager.startBluetoothSco();
                    audioManager.setBluetoothScoOn(true);
                    volumeManager.lastStream = 6;
                    volumeManager.restoreVolume();
                } else {
                    volumeManager.lastStream = 0;
                    volumeManager.restoreVolume();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Only a real change in headset state leads to a route update. Plugging in forces route 1.
        // Unplugging or a becoming-noisy broadcast passes -1, so the route falls back to A2DP or
        // the speaker.
        boolean updateRoute = false;
        int route = -1;
        if ("android.media.AUDIO_BECOMING_NOISY".equals(intent.getAction())) {
            if (headsetPlugged) {
                headsetPlugged = false;
                updateRoute = true;
            }
        } else if ("android.intent.action.HEADSET_PLUG".equals(intent.getAction())) {
            // The extra is 0 for unplugged and 1 for plugged; other values are ignored.
            int i = intent.getIntExtra("state", 0);
            if (i == 0) {
                if (headsetPlugged) {
                    headsetPlugged = false;
                    updateRoute = true;
                }
            } else if (i == 1) {
                if (!headsetPlugged) {
                    headsetPlugged = true;
                    updateRoute = true;
                    route = 1;
                }
            }
        }
        if (updateRoute) {
            updateRoute(route);
        }
    }
}
