package view;

/**
 * Marks a layout that hosts the app's views. It asks nothing of the layout.
 */
public interface ViewHost {
}
