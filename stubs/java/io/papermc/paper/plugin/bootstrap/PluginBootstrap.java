// Stand-in for the Paper API (the Minecraft server is not rebuilt): a plug-in's bootstrapper, made
// and run before the plug-in itself.
package io.papermc.paper.plugin.bootstrap;

public interface PluginBootstrap {
    void bootstrap(BootstrapContext context);
}
