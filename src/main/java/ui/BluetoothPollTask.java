/*
 * Timer task that polls whether Bluetooth A2DP audio is on. When the value differs from the last
 * one seen, it stores the value on the receiver and asks for route 2 when A2DP is on, or for an
 * automatic choice (-1) when it is off.
 */
package ui;

import java.util.TimerTask;

public final class BluetoothPollTask extends TimerTask {
    public boolean connected;
    public int ticks = 0;
    public final BluetoothReceiver outer;

    public BluetoothPollTask(BluetoothReceiver bluetoothReceiver, boolean connected, int ticks) {
        this.outer = bluetoothReceiver;
        this.connected = connected;
    }

    @Override
    public final void run() {
        BluetoothReceiver bluetoothReceiver = this.outer;
        boolean isA2dpOn = bluetoothReceiver.outer.audioManager.isBluetoothA2dpOn();
        int i = this.ticks;
        // The counter wraps from 10 back to 0.
        if (i == 10) {
            this.ticks = 0;
        } else {
            this.ticks = i + 1;
        }
        if (connected != isA2dpOn) {
            connected = isA2dpOn;
            BluetoothReceiver receiver = bluetoothReceiver.outer.receiver;
            receiver.a2dpOn = isA2dpOn;
            if (!isA2dpOn) {
                receiver.updateRoute(-1);
            } else {
                receiver.updateRoute(2);
            }
        }
    }
}
