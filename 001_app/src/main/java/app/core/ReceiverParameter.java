/*
 * Declares an empty interface: implementing it adds no methods or fields.
 */
package app.core;

public interface ReceiverParameter {
}
