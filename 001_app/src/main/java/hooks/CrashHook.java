/*
 * Empty marker interface that only extends HookRegistry.Entry, adding no members.
 */
package hooks;

import core.HookRegistry;

public interface CrashHook extends HookRegistry.Entry {

}
