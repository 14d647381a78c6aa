package render.gl;

import engine.SharedEngine;

/** Holds the one SharedEngine of the process. */
public abstract class EngineHolder {
    public static final SharedEngine engine = new SharedEngine();
}
