package app.localauth

/**
 * What the local-authentication message handlers are built for; LocalAuthPlugin is the one
 * implementation.
 */
interface PluginHost
