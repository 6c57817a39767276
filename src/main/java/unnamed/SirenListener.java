/*
 * An empty class with no members; it only supplies a type.
 */
package unnamed;

public class SirenListener {
}
