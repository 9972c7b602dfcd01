// Stand-in for cn.finalteam.galleryfinal.FunctionConfig (GalleryFinal, not served by any registry):
// a plain holder of the picker options the app sets through the one-letter builder methods.
package cn.finalteam.galleryfinal;

/** The picker's options: a count and four on/off switches, in the order the builder sets them. */
public class FunctionConfig {

    private final int count;
    private final boolean[] switches;

    private FunctionConfig(int count, boolean[] switches) {
        this.count = count;
        this.switches = switches.clone();
    }

    /** Builds a FunctionConfig; a(int) sets the count, b..e(boolean) switches 1 to 4, a() builds. */
    public static class Builder {
        private int count;
        private final boolean[] switches = new boolean[4];

        public Builder a(int count) {
            this.count = count;
            return this;
        }

        public Builder b(boolean on) {
            switches[0] = on;
            return this;
        }

        public Builder c(boolean on) {
            switches[1] = on;
            return this;
        }

        public Builder d(boolean on) {
            switches[2] = on;
            return this;
        }

        public Builder e(boolean on) {
            switches[3] = on;
            return this;
        }

        /** Builds the options. */
        public FunctionConfig a() {
            return new FunctionConfig(count, switches);
        }
    }
}
