/*
 * Marker interface with no members to implement.
 */
package core;

public interface Hook {
}
