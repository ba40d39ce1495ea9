// Stand-in for the colour line library's listener (the library is not served here).
package e.a.a;

public interface a_2 {
    /** The colour picked on the line. */
    void a(int color);
}
