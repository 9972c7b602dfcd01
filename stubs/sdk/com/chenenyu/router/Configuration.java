// Stand-in for com.chenenyu.router.Configuration (chenenyu Router runtime, not served by any
// registry): the router's settings, built under the one-letter names the app calls. The route tables
// are handed in one by one (Router.b), so the module names are only kept.
package com.chenenyu.router;

/** Debug flag and module names. */
public final class Configuration {

    final boolean debuggable;
    final String[] modules;

    private Configuration(Builder builder) {
        this.debuggable = builder.debuggable;
        this.modules = builder.modules;
    }

    /** Collects the settings. */
    public static class Builder {
        private boolean debuggable;
        private String[] modules = new String[0];

        /** setDebuggable */
        public Builder a(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        /** registerModules */
        public Builder a(String... modules) {
            this.modules = modules;
            return this;
        }

        /** build */
        public Configuration a() {
            return new Configuration(this);
        }
    }
}
