/*
 * Declares an empty interface: any class may implement it without adding members.
 */
package app.kotlin;

public interface KotlinType {
}
