// Stands in for OnMapReadyCallback (Play services maps).
package u5;

public interface c_2 {
    /** onMapReady. */
    void f(a_2 map);
}
