// Stand-in for cn.finalteam.galleryfinal.GalleryFinal (GalleryFinal photo picker, not served by any
// registry): only the set-up call the app makes, by its one-letter name. There is no picker UI.
package cn.finalteam.galleryfinal;

/** Holds the configuration the app sets up. */
public final class GalleryFinal {

    private static CoreConfig coreConfig;

    private GalleryFinal() {
    }

    /** Sets up the picker with config (init). */
    public static void a(CoreConfig config) {
        coreConfig = config;
    }
}
