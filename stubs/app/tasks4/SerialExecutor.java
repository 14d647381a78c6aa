// Stand-in: library internals named only by unreached code (app.tasks4.FieldUpdaterLock, which nothing constructs).
package app.tasks4;

public class SerialExecutor {
}
