// Stand-in: library internals named only by unreached merged-dispatcher cases.
package adsystem;

import launcher.AdLauncher;
import starter.ActivityStarter;

public final class Registry {
    public static final Registry current = new Registry();
    public AdLauncher launcher;
    public ActivityStarter starter;
}
