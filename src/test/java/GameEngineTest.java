/*
 * Drives the engine that runs under gamma.jad, whose menu has all six entries. The tests call the
 * key and pointer handlers directly, then paint into a 240 x 320 image and read single pixels
 * back. The engine is shared by every test in the class. Each test ends on the menu with sound off
 * and vibration on, so the tests do not depend on their order.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(InEmulator.class)
@InEmulator.Jad("gamma.jad")
public class GameEngineTest
{

    /**
     * Read when the test instance is built, by the same class loader, so it is the engine that the
     * MIDlet is running.
     */
    private final GameEngine engine = ((MainApp) InEmulator.midlet).engine;
    private final Image screen = Image.createImage(240, 320);


    private void press(int action)
    {
        // getKeyCode turns a game action into a key code, which keyPressed maps back with
        // getGameAction.
        engine.keyPressed(engine.getKeyCode(action));
    }


    private void choose(String entry)
    {
        // Steps down, wrapping at the end, until the entry's current label matches. The Sound and
        // Vibration labels change with their setting. A label not in the menu never matches and
        // loops forever.
        while (!engine.entryName(engine.entries()[engine.choice]).equals(entry))
        {
            press(Canvas.DOWN);
        }
        press(Canvas.FIRE);
    }


    /**
     * Paints the engine and returns the colour at x, y.
     */
    private int paintedAt(int x, int y)
    {
        engine.paint(screen.getGraphics());
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        // The mask drops the alpha byte so the result compares with plain 0xRRGGBB colours.
        return rgb[0] & 0xFFFFFF;
    }


    @Test
    public void menuMovesTheChoiceWithAClickAndWraps()
    {
        String[] names = {"Sound off", "Vibration on", "Help", "Bonuses", "More games", "Exit"};
        assertEquals(names.length, engine.entries().length);
        for (int i = 0; i < names.length; i++)
        {
            assertEquals(names[i], engine.entryName(engine.entries()[i]));
        }

        // Choosing "Sound off" turns sound on and plays sound 8, so its player starts.
        choose("Sound off");
        assertEquals(Player.STARTED, SoundManager.getPlayer(8).getState());
        // DOWN plays sound 1, and starting it stops sound 8. The choice goes from 0 to 1.
        press(Canvas.DOWN);
        assertEquals(1, engine.choice);
        assertEquals(Player.PREFETCHED, SoundManager.getPlayer(8).getState());
        // Two UPs take the choice from 1 to 0, then wrap to (0 + 5) % 6 = 5.
        press(Canvas.UP);
        press(Canvas.UP);
        assertEquals(names.length - 1, engine.choice);
        // Turns sound back off, leaving the settings as the test found them.
        choose("Sound on");
    }


    @Test
    public void menuEntriesAct()
    {
        choose("Sound off");
        assertEquals("Sound on", engine.entryName(GameEngine.ENTRY_SOUND));
        choose("Sound on");
        assertEquals("Sound off", engine.entryName(GameEngine.ENTRY_SOUND));
        assertEquals(Player.PREFETCHED, SoundManager.getPlayer(8).getState());

        choose("Vibration on");
        assertEquals("Vibration off", engine.entryName(GameEngine.ENTRY_VIBRATION));
        choose("Vibration off");
        assertEquals("Vibration on", engine.entryName(GameEngine.ENTRY_VIBRATION));

        choose("Help");
        assertEquals(GameEngine.SCREEN_HELP, engine.screen);
        press(Canvas.FIRE);
        assertEquals(GameEngine.SCREEN_MENU, engine.screen);

        // With sound on, the menu's music plays when the menu shows again.
        choose("Sound off");
        choose("Bonuses");
        assertEquals(GameEngine.SCREEN_BONUSES, engine.screen);
        press(Canvas.FIRE);
        // FIRE on a text screen calls showMenu, which plays sound 0 now that sound is on.
        assertEquals(Player.STARTED, SoundManager.getPlayer(0).getState());
        choose("Sound on");

        choose("More games");
        // The URL from gamma.jad, as recorded by InEmulator's platformRequest proxy.
        assertEquals("http://localhost/", InEmulator.requestedUrl);
    }


    @Test
    public void keysScrollTheTextWithinItsLines()
    {
        choose("Help");
        // Pixel (224, 47) is just under textTop, in the scroll bar column from x 220 to 229. The
        // up arrow is grey while firstLine is 0.
        assertEquals(0x777777, paintedAt(224, 47));
        press(Canvas.UP);
        // scrollTo clamps the first line at 0.
        assertEquals(0, engine.firstLine);
        press(Canvas.DOWN);
        assertEquals(1, engine.firstLine);
        assertEquals(0xFF02FD, paintedAt(224, 47));

        // That many DOWN presses is more than enough to reach the last first line, where scrollTo
        // stops.
        for (int i = 0; i < engine.helpLines.length; i++)
        {
            press(Canvas.DOWN);
        }
        // The last line shows at the bottom, so the down arrow turns grey.
        assertTrue(engine.firstLine > 1);
        // textHeight is 320 - 46 - 4 = 270, so the text area ends at y 316. y 314 lies in the down
        // arrow.
        assertEquals(0x777777, paintedAt(224, 314));
        press(Canvas.FIRE);
    }


    @Test
    public void theScrollBarsThumbCanBeDragged()
    {
        choose("Bonuses");
        // Painting once makes drawScrollbar store scrollY, scrollHeight and scrollThumb, which the
        // pointer calls below read.
        paintedAt(0, 0);
        // x 100 is outside the bar's 10 px column, so no drag starts.
        engine.pointerPressed(100, GameEngine.scrollY + 1);
        assertFalse(GameEngine.scrolling);

        engine.pointerPressed(224, GameEngine.scrollY + 1);
        assertTrue(GameEngine.scrolling);
        assertEquals(0x0000FF, paintedAt(224, GameEngine.scrollY + 1));

        // The y at the track's end maps to about all the lines, so scrollTo clamps it to the last
        // first line.
        engine.pointerDragged(224, GameEngine.scrollY + GameEngine.scrollHeight);
        int bottom = engine.firstLine;
        assertTrue(bottom > 0);
        assertEquals(0x0000FF, paintedAt(224, GameEngine.scrollY + GameEngine.scrollHeight - 1));
        engine.pointerDragged(224, GameEngine.scrollY + GameEngine.scrollHeight + 50);
        assertEquals(bottom, engine.firstLine);
        // The thumb's half length makes the computed line negative, so it clamps to 0.
        engine.pointerDragged(224, GameEngine.scrollY);
        assertEquals(0, engine.firstLine);

        engine.pointerReleased(224, GameEngine.scrollY);
        assertFalse(GameEngine.scrolling);
        assertEquals(0xFF02FD, paintedAt(224, GameEngine.scrollY + 1));
        press(Canvas.FIRE);
    }
}
