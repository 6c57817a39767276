/*
 * An empty type with no methods to implement.
 */
package unnamed;

public interface CameraListener {
}
