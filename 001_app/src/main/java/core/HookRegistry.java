/*
 * Holder that cannot be instantiated; its only member is the empty Entry interface.
 */
package core;

public final class HookRegistry {

    private HookRegistry() {
    }

    public interface Entry {
    }
}
