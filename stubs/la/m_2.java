// Stand-in: library internals named only by unreached merged-dispatcher cases.
package la;

public class m_2 {
    public Object b;
    public Object c;
    public Object d;
}
