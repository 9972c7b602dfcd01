/*
 * Routes the welcome screen's storage permission flow. checkStoragePermission calls back at once
 * if both permissions are held, offers a rationale through a request object if the system says one
 * should be shown, and otherwise asks the system with request code 0. handlePermissionResult then
 * maps the system's answer to the granted, denied or never-ask-again handler on the activity.
 */
package com.lanrelor.monkey.rubikapp.home;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class WelcomeActivityPermissionsDispatcher {
  private static final int storagePermissionRequestCode = 0;
  private static final String[] storagePermissions = {
      "android.permission.READ_EXTERNAL_STORAGE",
      "android.permission.WRITE_EXTERNAL_STORAGE"};

  private WelcomeActivityPermissionsDispatcher() {
  }

  static void checkStoragePermission(WelcomeActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, storagePermissions)) {
          target.onStoragePermissionGranted();
        } else {
          if (PermissionUtils.shouldShowRequestPermissionRationale(target, storagePermissions)) {
                target.showStorageRationale(new ShowSDCardPermissionRequest(target));
          } else {
                ActivityCompat.requestPermissions(target, storagePermissions, storagePermissionRequestCode);
          }
        }
      }

  static void handlePermissionResult(WelcomeActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case storagePermissionRequestCode:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.onStoragePermissionGranted();
        } else {
          // After a refusal, a false rationale flag means the system will not prompt again, so the
          // refusal is treated as never-ask-again rather than a plain denial.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, storagePermissions)) {
            target.onStorageNeverAskAgain();
          } else {
            target.onStoragePermissionDenied();
          }
        }
        break;
      default:
        break;
    }
  }

  private static final class ShowSDCardPermissionRequest implements PermissionRequest {
    /**
     * Weak, so a dialog holding this request does not keep a finished activity alive; a() and b()
     * do nothing once the activity has been collected.
     */
    private final WeakReference<WelcomeActivity> activityRef;

    private ShowSDCardPermissionRequest(WelcomeActivity target) {
      this.activityRef = new WeakReference<WelcomeActivity>(target);
    }

    @Override
    public void a() {
      WelcomeActivity target = activityRef.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, storagePermissions, storagePermissionRequestCode);
    }

    @Override
    public void b() {
      WelcomeActivity target = activityRef.get();
      if (target == null) return;
      target.onStoragePermissionDenied();
    }
  }
}
