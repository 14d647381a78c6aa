// Stand-in for ML Kit's DownloadConditions (com.google.mlkit:common): the conditions of a model
// download; the RemoteModelManager stand-in downloads nothing, so there are none to set.
package com.google.mlkit.common.model;

public class DownloadConditions {
    DownloadConditions() {
    }

    public static class Builder {
        public DownloadConditions build() {
            return new DownloadConditions();
        }
    }
}
