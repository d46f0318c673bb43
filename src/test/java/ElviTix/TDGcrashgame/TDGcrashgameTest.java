/*
 * Drives the TDGcrashgame activity under Robolectric, with the native game replaced by
 * ShadowTDGcrashgame and ads by the AdView stub. Every test starts from launch() and reads or sets
 * native state through the shadow's static fields, which CacheRef resets on each launch. Work the
 * activity posts to the main looper, such as the more-games dialog and banner changes, has run
 * only after idle().
 */
package ElviTix.TDGcrashgame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.Surface;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.ads.AdSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowSensor;

import ElviTix.nativegame.ShadowTDGcrashgame;

@RunWith(RobolectricTestRunner.class)
public class TDGcrashgameTest
{
    /**
     * Robolectric's SensorManager lists no sensors until one is added, so launch() adds this one;
     * hasListener checks compare against this same instance.
     */
    Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    /**
     * Replaced by every launch(), so a second launch in one test leaves pause and resume acting on
     * the newest activity.
     */
    ActivityController<TDGcrashgame> controller;

    // Launches the game as a phone with an accelerometer does: create, start, resume.
    TDGcrashgame launch()
    {
        // Added before the activity is built, since the launch test expects the activity to be
        // listening to it once it has started.
        shadowOf(sensorManager()).addSensor(accelerometer);
        controller = Robolectric.buildActivity(TDGcrashgame.class).create().start().resume();
        return controller.get();
    }

    SensorManager sensorManager()
    {
        return RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
    }

    static void idle()
    {
        // Runs the tasks queued on the main looper now, so that posted work has taken effect
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog click(int button)
    {
        // Only the most recent dialog is clicked, so callers show the dialog they mean just
        // before; it is returned so shadowOf can read its title and message.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        // Lets whatever the button's listener queued, such as starting an activity, take effect
        // before the caller asserts.
        idle();
        return dialog;
    }

    @Test
    public void startShowsTheGameAndHandsItToTheNativeGame()
    {
        TDGcrashgame activity = launch();
        RelativeLayout layout = activity.findViewById(R.id.openGLLayout);
        assertTrue(layout.getChildAt(0) instanceof GL2View);
        assertTrue(shadowOf(sensorManager()).hasListener(activity, accelerometer));
        assertSame(AdSize.BANNER, activity.adView.adSize);
        assertEquals("a1503c58c9db929", activity.adView.adUnitId);
        assertSame(activity, activity.adView.adListener);
        // Default qualifiers give a portrait configuration, which the tilt test contrasts with
        // land.
        assertEquals(Configuration.ORIENTATION_PORTRAIT, activity.landorportrait);
        // CacheRef must have received this activity during start-up.
        assertSame(activity, ShadowTDGcrashgame.activity);
    }

    @Test
    public void tiltSwapsXAndYOnALandscapeNaturalDevice()
    {
        launch();
        // In portrait the values reach the game unchanged: {1, 2, 3} stays {1, 2, 3}.
        shadowOf(sensorManager()).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {1, 2, 3}).build());
        assertArrayEquals(new float[] {1, 2, 3}, ShadowTDGcrashgame.accelerometer, 0);
        controller.pause();
        // After pause the activity must be unregistered from every sensor, not only the
        // accelerometer.
        assertFalse(shadowOf(sensorManager()).hasListener(controller.get()));
        controller.resume();
        assertTrue(shadowOf(sensorManager()).hasListener(controller.get(), accelerometer));

        // Land qualifiers with ROTATION_0 describe a device that is landscape at its natural
        // rotation, the case where x and y swap: {1, 2, 3} becomes {2, 1, 3}.
        RuntimeEnvironment.setQualifiers("land");
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_0);
        TDGcrashgame activity = launch();
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, activity.landorportrait);
        // Called directly because the first activity, resumed again above, is still registered; an
        // event sent through the manager would reach both, and the shadow would keep whichever
        // value came last.
        activity.onSensorChanged(SensorEventBuilder.newBuilder(accelerometer, new float[] {1, 2, 3}).build());
        assertArrayEquals(new float[] {2, 1, 3}, ShadowTDGcrashgame.accelerometer, 0);
    }

    @Test
    public void bannerJoinsTheLayoutWhereAskedAndLeavesIt() throws Exception
    {
        TDGcrashgame activity = launch();
        // Each row holds the onplayad argument, then the expected ALIGN_PARENT_TOP and
        // ALIGN_PARENT_BOTTOM rules: 1 pins the banner to the top, 2 to the bottom, and 0 sets
        // neither (getRule gives 0 for an unset rule).
        int[][] rules = {{1, RelativeLayout.TRUE, 0}, {2, 0, RelativeLayout.TRUE}, {0, 0, 0}};
        for (int[] r : rules)
        {
            // Called off the main thread and joined, so the activity must post the layout change;
            // idle() then runs it.
            Thread other = new Thread(() -> activity.onplayad(r[0]));
            other.start();
            other.join();
            idle();
            assertSame(activity.layout, activity.adView.getParent());
            assertEquals(View.VISIBLE, activity.adView.getVisibility());
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.adView.getLayoutParams();
            assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, params.width);
            assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.CENTER_HORIZONTAL));
            assertEquals(r[1], params.getRule(RelativeLayout.ALIGN_PARENT_TOP));
            assertEquals(r[2], params.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));

            activity.onunplayad();
            idle();
            // The banner has to leave the layout each round, since Android refuses to add a view
            // that still has a parent.
            assertNull(activity.adView.getParent());
        }
    }

    @Test
    public void moreGamesOpensTheStorePageOnOkOnly()
    {
        TDGcrashgame activity = launch();
        activity.onShowMoreGame(0);
        idle();
        // The dialog is posted, hence the idle() above. Its negative button only closes it:
        // nothing is started and adisclicked stays false.
        ShadowAlertDialog dialog = shadowOf(click(AlertDialog.BUTTON_NEGATIVE));
        assertEquals("Thank You !", dialog.getTitle());
        assertEquals("Your Encourage,  Our Passion !", dialog.getMessage());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.adisclicked);

        activity.onShowMoreGame(0);
        idle();
        click(AlertDialog.BUTTON_POSITIVE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Only the prefix is checked: the package id followed by further query parameters.
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id=ElviTix.TDGcrashgame&"));
        assertTrue(activity.adisclicked);
    }

    @Test
    public void backInTheMainMenuAsksToExit()
    {
        TDGcrashgame activity = launch();
        activity.onBackPressed();
        ShadowAlertDialog dialog = shadowOf(click(AlertDialog.BUTTON_NEGATIVE));
        assertEquals("Exit game ?", dialog.getMessage());
        // Not cancelable, so only a button closes it; the negative one neither calls Exit nor
        // finishes.
        assertFalse(dialog.isCancelable());
        assertFalse(ShadowTDGcrashgame.exited);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(ShadowTDGcrashgame.exited);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backInPlayPausesAndAsksForTheMainMenu()
    {
        TDGcrashgame activity = launch();
        // Set after launch(), because CacheRef resets the state to 1.
        ShadowTDGcrashgame.gameState = 2;
        activity.onBackPressed();
        // In state 2 the game is paused as soon as back is pressed, before any answer; the
        // negative button unpauses it.
        assertTrue(ShadowTDGcrashgame.paused);
        ShadowAlertDialog dialog = shadowOf(click(AlertDialog.BUTTON_NEGATIVE));
        assertEquals("Go back to main menu ?", dialog.getMessage());
        assertFalse(dialog.isCancelable());
        assertFalse(ShadowTDGcrashgame.paused);
        assertEquals(2, ShadowTDGcrashgame.gameState);

        activity.onBackPressed();
        click(AlertDialog.BUTTON_POSITIVE);
        // The positive button calls BackToMainMenu, which puts the shadow back in state 1.
        assertEquals(1, ShadowTDGcrashgame.gameState);
    }

    @Test
    public void backInState3AsksForTheMainMenuWithoutPausing()
    {
        TDGcrashgame activity = launch();
        ShadowTDGcrashgame.gameState = 3;
        activity.onBackPressed();
        // Unlike state 2, state 3 shows the same question without pausing.
        assertFalse(ShadowTDGcrashgame.paused);
        assertEquals("Go back to main menu ?", shadowOf(click(AlertDialog.BUTTON_NEGATIVE)).getMessage());
        assertEquals(3, ShadowTDGcrashgame.gameState);

        activity.onBackPressed();
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, ShadowTDGcrashgame.gameState);
    }

    @Test
    public void backInAnyOtherStateDoesNothing()
    {
        TDGcrashgame activity = launch();
        ShadowTDGcrashgame.gameState = 0;
        activity.onBackPressed();
        // No dialog at all appears outside states 1, 2 and 3.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anAdsFullScreenSparesOneStop()
    {
        TDGcrashgame activity = launch();
        activity.onPresentScreen(activity.adView);
        // A stop that follows onPresentScreen must leave adisclicked false.
        controller.pause().stop();
        assertFalse(activity.adisclicked);

        activity.onPresentScreen(activity.adView);
        // Dismissing the ad's screen likewise leaves adisclicked false.
        activity.onDismissScreen(activity.adView);
        assertFalse(activity.adisclicked);
    }

    @Test
    public void destroyEmptiesTheLayout()
    {
        TDGcrashgame activity = launch();
        activity.onplayad(1);
        idle();
        controller.destroy();
        // Destroy removes every child, the game view and the banner alike, and destroys the
        // banner, which in the stub drops its listener.
        assertEquals(0, activity.layout.getChildCount());
        assertNull(activity.adView.adListener);
    }
}
