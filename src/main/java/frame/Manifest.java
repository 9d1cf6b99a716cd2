/*
 * Declares the app's cloud-messaging permission name as a constant.
 */
package frame;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="delight.apps.rakhi.permission.C2D_MESSAGE";
    }
}
