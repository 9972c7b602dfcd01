// Stand-in for cn.finalteam.galleryfinal.ThemeConfig (GalleryFinal, not served by any registry): a
// plain holder of the eight theme colours the app sets through the one-letter builder methods a..h.
package cn.finalteam.galleryfinal;

/** The picker's colours, in the order the builder sets them. */
public class ThemeConfig {

    private final int[] colors;

    private ThemeConfig(int[] colors) {
        this.colors = colors.clone();
    }

    /** Builds a ThemeConfig; a(int) to h(int) set colours 1 to 8, a() builds. */
    public static class Builder {
        private final int[] colors = new int[8];

        private Builder color(int index, int color) {
            colors[index] = color;
            return this;
        }

        public Builder a(int color) {
            return color(0, color);
        }

        public Builder b(int color) {
            return color(1, color);
        }

        public Builder c(int color) {
            return color(2, color);
        }

        public Builder d(int color) {
            return color(3, color);
        }

        public Builder e(int color) {
            return color(4, color);
        }

        public Builder f(int color) {
            return color(5, color);
        }

        public Builder g(int color) {
            return color(6, color);
        }

        public Builder h(int color) {
            return color(7, color);
        }

        /** Builds the theme. */
        public ThemeConfig a() {
            return new ThemeConfig(colors);
        }
    }
}
