/*
 * Empty interface in hooks.ext that only extends ExtBaseHook, adding no members.
 */
package hooks.ext;

public interface ExtCacheHook extends ExtBaseHook {
}
