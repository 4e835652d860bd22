// Stand-in for the Paper API (the Minecraft server is not rebuilt): what a bootstrapper is given.
package io.papermc.paper.plugin.bootstrap;

import io.papermc.paper.plugin.lifecycle.event.LifecycleEventManager;

public class BootstrapContext {
    private final LifecycleEventManager lifecycleManager = new LifecycleEventManager();

    public LifecycleEventManager getLifecycleManager() { return lifecycleManager; }
}
