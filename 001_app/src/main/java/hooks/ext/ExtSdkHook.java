/*
 * Empty interface in hooks.ext that only extends ExtErrorHook, adding no members.
 */
package hooks.ext;

public interface ExtSdkHook extends ExtErrorHook {
}
