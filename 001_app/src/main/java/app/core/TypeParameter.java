/*
 * Declares an empty interface with no methods, so implementing it costs nothing.
 */
package app.core;

public interface TypeParameter {
}
