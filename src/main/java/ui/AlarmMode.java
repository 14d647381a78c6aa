/*
 * Five alarm states, from ON and OFF to DISABLED and NOTINITED.
 */
package ui;

public enum AlarmMode {
	ON,
	OFF,
	FOLLOWING,
	DISABLED,
	NOTINITED
}
