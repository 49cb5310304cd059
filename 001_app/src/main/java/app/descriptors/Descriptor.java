/*
 * Declares an empty interface; implementers take on no methods or state.
 */
package app.descriptors;

public interface Descriptor {
}
