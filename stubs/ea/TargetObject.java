// Stand-in: library internals named only by unreached merged-dispatcher cases.
package ea;

public class TargetObject {
}
