/*
 * Stand-in for the PermissionsDispatcher runtime (not served): a pending request shown with a
 * rationale. a() goes on with the request (proceed), b() gives it up (cancel); these are the
 * names the app's generated dispatcher implements.
 */
package permissions.dispatcher;

public interface PermissionRequest {

    void a();

    void b();
}
