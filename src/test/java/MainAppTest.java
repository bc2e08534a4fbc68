/*
 * Starts MainApp with gamma.jad and checks what start does: it reads the more-games settings,
 * loads the title, icons and sounds, shows the engine and runs frames. The tests then cover pause
 * and resume, and the platform request. ExitTest also uses framesRun.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Player;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(InEmulator.class)
@InEmulator.Jad("gamma.jad")
public class MainAppTest
{

    private final MainApp app = (MainApp) InEmulator.midlet;


    /**
     * True when the engine's loop starts a frame within the next 200 ms.
     */
    static boolean framesRun() throws InterruptedException
    {
        // There are 40 polls 5 ms apart. isReady is false only within 50 ms of a startFrame call.
        for (int i = 0; i < 40; i++)
        {
            if (!Pacing.isReady())
            {
                return true;
            }
            Thread.sleep(5);
        }
        return false;
    }


    @Test
    public void startReadsTheJadLoadsAndRunsTheEngine() throws Exception
    {
        assertEquals("http://localhost/", MainApp.moreGamesUrl);
        assertEquals(1, MainApp.moreGamesScreen);
        assertSame(app.engine, Display.getDisplay(app).getCurrent());
        assertEquals(240, app.engine.getWidth());
        assertEquals(320, app.engine.getHeight());
        assertTrue(framesRun());

        assertNotNull(UiRenderer.titleBg);
        assertEquals(8, BonusIcons.icons.length);
        // Icons are square with sides as long as Bonus.png is high, so the strip is 12 px high.
        assertEquals(12, BonusIcons.icons[7].getWidth());
        assertNotNull(SoundManager.getPlayer(SoundConfig.soundNames.length - 1));
    }


    @Test
    public void pauseStopsAndDropsTheSoundsResumeGoesOn() throws Exception
    {
        SoundManager.setSoundEnabled(true);
        SoundManager.play(0);
        Player menu = SoundManager.getPlayer(0);
        assertEquals(Player.STARTED, menu.getState());

        app.pauseApp();
        assertTrue(GameEngine.paused);
        // Pausing closes the playing player and drops it, so a new player takes its place.
        assertEquals(Player.CLOSED, menu.getState());
        assertNotSame(menu, SoundManager.getPlayer(0));

        // Calling startApp a second time is the resume path.
        app.startApp();
        assertFalse(GameEngine.paused);
        assertTrue(framesRun());
        // Puts sound back off for the other tests in this class.
        SoundManager.setSoundEnabled(false);
    }


    @Test
    public void moreGamesHandsTheUrlToTheHost()
    {
        assertTrue(app.openMoreGames());
        assertEquals("http://localhost/", InEmulator.requestedUrl);

        // With this flag set, the proxy throws from platformRequest, and openMoreGames then
        // reports false.
        InEmulator.refuseRequests = true;
        assertFalse(app.openMoreGames());
        InEmulator.refuseRequests = false;
    }
}
