/*
 * Creates one process-wide MappedModel at class initialization and submits a mode 1 ModelLoadTask
 * for it; callers then block in getBuffer until loading finishes.
 */
package app.detect;

import app.bridge.AppContainer;

public abstract class ModelHolder {
    public static final MappedModel sharedModel;

    static {
        MappedModel mappedModel;
        mappedModel = new MappedModel(0);
        mappedModel.loaded = false;
        mappedModel.modelPath = null;
        mappedModel.buffer = null;
        AppContainer appContainer = AppContainer.instance;
        appContainer.submit(new ModelLoadTask(mappedModel, 1), null);
        sharedModel = mappedModel;
    }
}
