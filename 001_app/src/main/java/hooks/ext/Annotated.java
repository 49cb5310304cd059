/*
 * Marker interface with no members to implement.
 */
package hooks.ext;

public interface Annotated {
}
