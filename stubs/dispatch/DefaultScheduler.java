// Stand-in: library internals named only by relocated library code that nothing live runs.
package dispatch;

public final class DefaultScheduler {
    public static final DefaultScheduler INSTANCE = new DefaultScheduler();
    public final Scheduler scheduler = new Scheduler();

    public static final class Scheduler {
        public void dispatch(Runnable block, boolean blocking, boolean tailDispatch) {
            block.run();
        }
    }
}
