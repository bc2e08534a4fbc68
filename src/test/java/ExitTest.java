/*
 * Started without a JAD, the MIDlet has no more-games settings, so its menu has five entries. The
 * test then walks the menu to Exit with key presses and checks that the engine, its frame loop and
 * the MIDlet all end.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Started without a JAD.
 */
@RunWith(InEmulator.class)
public class ExitTest
{

    private final MainApp app = (MainApp) InEmulator.midlet;
    private final GameEngine engine = app.engine;


    @Test
    public void missingJadPropertiesLeaveOutMoreGames()
    {
        assertEquals("", MainApp.moreGamesUrl);
        assertEquals(0, MainApp.moreGamesScreen);
        assertEquals(5, engine.entries().length);
    }


    @Test
    public void exitFromTheMenuEndsTheEngineAndTheMidlet() throws Exception
    {
        // Up from the first entry wraps to the last one, Exit.
        engine.keyPressed(engine.getKeyCode(Canvas.UP));
        // From choice 0, UP gives (0 + 5 - 1) % 5 = 4, the last of the five entries.
        assertEquals("Exit", engine.entryName(engine.entries()[engine.choice]));
        engine.keyPressed(engine.getKeyCode(Canvas.FIRE));

        // Exit goes to choose's default branch, which calls destroyApp. The loop in run only
        // continues while midlet.engine is this engine.
        assertNull(app.engine);
        // 100 ms is two 50 ms frames, so a loop that was still running would have started a new
        // frame by now.
        Thread.sleep(100);
        assertFalse(MainAppTest.framesRun());
        assertNotSame(app, InEmulator.running());
    }
}
