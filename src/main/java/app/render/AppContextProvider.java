package app.render;

import java.util.function.Predicate;

import org.webrtc.MediaConstraints;

/**
 * Matches the constraint pair whose key equals the given key.
 */
public final class AppContextProvider implements Predicate<MediaConstraints.KeyValuePair> {
    public final String key;

    public AppContextProvider(String key) {
        this.key = key;
    }

    @Override
    public final boolean test(MediaConstraints.KeyValuePair pair) {
        return pair != null && this.key.equals(pair.getKey());
    }
}
