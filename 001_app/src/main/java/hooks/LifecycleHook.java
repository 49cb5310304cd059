/*
 * Empty marker interface that only extends core.Hook, adding no members.
 */
package hooks;

import core.Hook;

public interface LifecycleHook extends Hook {

}
