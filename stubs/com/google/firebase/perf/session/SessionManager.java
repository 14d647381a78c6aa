// Stand-in: library internals named only by unreached merged-dispatcher cases.
package com.google.firebase.perf.session;

import android.content.Context;

import app.render.CameraSwitchListener;

public class SessionManager {
    public static void b(SessionManager manager, Context context, CameraSwitchListener listener) {
    }
}
