/*
 * An empty marker interface with no methods to implement.
 */
package app.types;

public interface TypeSubstitutor {
}
