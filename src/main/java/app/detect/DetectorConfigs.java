/*
 * Creates the model holder that the YOLO detector reads and queues its load on the app executor,
 * so its buffer can start empty.
 */
package app.detect;

import app.bridge.AppContainer;

public abstract class DetectorConfigs {
   public static final MappedModel options;

   static {
      MappedModel model = new MappedModel(1);
      model.loaded = false;
      model.modelPath = null;
      model.buffer = null;
      AppContainer.executor.submit(new ModelLoadTask(model, 2), null);
      options = model;
   }
}
