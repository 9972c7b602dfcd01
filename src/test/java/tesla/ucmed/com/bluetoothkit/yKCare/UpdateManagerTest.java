/*
 * Runs the app-update check under Robolectric against a local API server. The installed package's
 * version code is set through the shadow package manager, and KitExample.checkUpdate is called
 * twice with one activity. At version code 3 it gives null. At version code 2 it gives an intent
 * of the Android package-archive type, whose data path names a file that is read back as UTF-8
 * text. The server is stopped in finally, so a failed assertion does not leave it running.
 */
package tesla.ucmed.com.bluetoothkit.yKCare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.lanrelor.monkey.rubikapp.AppHarness;
import com.lanrelor.monkey.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** Job 5: a newer version on the server offers the download, which is handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    @Test
    public void aNewerVersionOffersTheDownload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApiServer server = AppHarness.startServer();
        try {
            KitExample.initGlobalData(app);
            PackageInfo installed = new PackageInfo();
            installed.packageName = "com.bonstech.ykcare";
            installed.versionCode = 3;
            shadowOf(app.getPackageManager()).installPackage(installed);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            assertNull(KitExample.checkUpdate(activity)); // the server has version 3 too

            installed.versionCode = 2;
            // The changed PackageInfo is installed again, so the package manager reports version
            // code 2 for the same package name.
            shadowOf(app.getPackageManager()).installPackage(installed);
            Intent install = KitExample.checkUpdate(activity);
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("placeholder package of ykcare version 3",
                    new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
        } finally {
            server.stop();
        }
    }
}
