// Stand-in for the native game (libopenal, libcrash), which is not in this project: a Robolectric
// shadow of TDGcrashgame's seven native methods. It keeps what the game is told and answers what
// it is asked; the game's own play, which moves it to state 2 or 3, is not rebuilt, so a run or a
// test sets gameState.
package ElviTix.nativegame;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import ElviTix.TDGcrashgame.TDGcrashgame;

@Implements(TDGcrashgame.class)
public class ShadowTDGcrashgame extends ShadowActivity
{
    public static TDGcrashgame activity;
    public static float[] accelerometer;
    public static int gameState;
    public static boolean paused;
    public static boolean exited;

    // The game starts over each time it gets an activity.
    @Implementation
    protected static void CacheRef(TDGcrashgame a)
    {
        activity = a;
        accelerometer = null;
        gameState = 1;
        paused = false;
        exited = false;
    }

    @Implementation
    protected static void Accelerometer(float x, float y, float z)
    {
        accelerometer = new float[] {x, y, z};
    }

    @Implementation
    protected static void Exit()
    {
        exited = true;
    }

    @Implementation
    protected static void PauseGame()
    {
        paused = true;
    }

    @Implementation
    protected static void UnPauseGame()
    {
        paused = false;
    }

    @Implementation
    protected static void BackToMainMenu()
    {
        gameState = 1;
    }

    @Implementation
    protected static int GetGameState()
    {
        return gameState;
    }
}
