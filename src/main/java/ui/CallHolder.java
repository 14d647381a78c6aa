/*
 * One shared NotificationHelper, reachable as both notifier and instance.
 */
package ui;

public abstract class CallHolder {
	public static final NotificationHelper notifier = new NotificationHelper();
	public static final NotificationHelper instance = notifier;
}
