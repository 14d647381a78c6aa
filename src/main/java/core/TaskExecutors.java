package core;

import app.bridge.AppContainer;
import app.tasks.TaskRunner;

/** Holds the task runner the application class starts its background steps on. */
public final class TaskExecutors {
    public static final TaskRunner instance = AppContainer.instance;
}
