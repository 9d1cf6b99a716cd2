/*
 * Tests the start screen and the permission flow under Robolectric, starting from the app's launch
 * intent. Each test sets the storage permissions through the application's shadow, launches or
 * starts an activity, and follows hand-offs with next(), which reads the intent the previous
 * screen started. Permission results are delivered by calling onRequestPermissionsResult directly.
 * The results use request code 1 and RequestPermissionsActivity.PERMISSIONS, or the single read
 * permission for the gallery.
 */
package frame;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import frame.Gallery.GalleryView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest extends AppTest {
    /**
     * One GRANTED entry for each of the two storage permissions, in the same order as the
     * requested array.
     */
    private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};

    @Test
    public void startScreenOpensFullscreenWithSlidingButtonsAndNoAd() throws Exception {
        // The launcher intent has to resolve to Imgpicker_activity. Otherwise the rest of the test
        // builds a screen the user never sees.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Imgpicker_activity.class.getName(), intent.getComponent().getClassName());
        // The controller is only created at this point, so the window flags and the entry
        // animation are checked as onCreate leaves them, before start or resume.
        ActivityController<Imgpicker_activity> controller = Robolectric.buildActivity(Imgpicker_activity.class, intent).create();
        Activity activity = controller.get();
        // FLAG_FULLSCREEN is one bit in the flags mask, so a nonzero AND means it is set.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(activity.findViewById(R.id.linear).getAnimation() instanceof TranslateAnimation);
        controller.start().resume().visible();
        // The ad view reports a failed load only from a posted runnable. The queued work has to
        // run before its visibility is checked.
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.adView1).getVisibility());
        assertTrue(activity.findViewById(R.id.cemera_img).isShown());
        assertTrue(activity.findViewById(R.id.galary_img).isShown());
    }

    @Test
    public void withoutPermissionThePermissionScreenAsksThenStartsTheApp() throws Exception {
        // With both storage permissions denied, the start screen is expected to finish and hand
        // over to RequestPermissionsActivity.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity start = launch();
        assertTrue(start.isFinishing());
        Activity permission = next(start);
        assertTrue(permission instanceof RequestPermissionsActivity);
        // Both storage permissions are asked for in one request.
        assertEquals(2, shadowOf(permission).getLastRequestedPermission().requestedPermissions.length);

        // Permissions are granted before the result is delivered, because the permission screen
        // may check them again before starting the app.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permission.onRequestPermissionsResult(1, RequestPermissionsActivity.PERMISSIONS, GRANTED);
        Activity again = next(permission);
        assertTrue(again instanceof Imgpicker_activity);
        assertTrue(again.findViewById(R.id.cemera_img).hasOnClickListeners());
    }

    @Test
    public void permissionDeniedClosesThePermissionScreen() throws Exception {
        // Only the write permission is denied here. The delivered result marks the second entry as
        // denied.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity permission = next(launch());
        permission.onRequestPermissionsResult(1, RequestPermissionsActivity.PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(permission.isFinishing());
        Intent started;
        // The loop drains every intent the permission screen started. Each one must lack a
        // component, so no explicit activity such as the start screen was opened after the denial.
        while ((started = shadowOf(permission).getNextStartedActivity()) != null) {
            assertEquals(null, started.getComponent());
        }
    }

    @Test
    public void galleryAsksForReadPermissionAndItsDenialDialogAsksAgain() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity gallery = start(new Intent(app, GalleryView.class));
        // The gallery asks for read permission itself, using request code 1.
        assertEquals(1, shadowOf(gallery).getLastRequestedPermission().requestCode);

        gallery.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The last request object is kept so the test can show that the dialog's positive button
        // made a new request.
        Object first = shadowOf(gallery).getLastRequestedPermission();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNotSame(first, shadowOf(gallery).getLastRequestedPermission());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        gallery.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        // After the grant, the bucket list is filled from the media store, and two entries are
        // expected.
        assertEquals(2, ((ListView) gallery.findViewById(R.id.bucketlist)).getAdapter().getCount());
    }

    @Test
    public void shareSendsTheAppLinkThroughAChooser() throws Exception {
        Activity activity = launch();
        activity.findViewById(R.id.hmShareApp).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the menu_share_link string followed directly by the package id, with
        // no separator.
        assertEquals(activity.getString(R.string.menu_share_link) + "delight.apps.rakhi",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
