package frame;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches the app from its launcher intent under Robolectric, with the storage
 * permissions granted and photos in the media store, and writes the first screen to
 * target/start.png. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        Activity activity = launch();
        screenshot(activity, "start");
        System.out.println("Started " + activity.getClass().getName() + "; first screen in target/start.png");
    }
}
