import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public class GameEngine extends Canvas implements Runnable
{

    /**
     * Set by MainApp while the MIDlet is paused; the loop repaints nothing then.
     */
    public static boolean paused = false;

    /**
     * Track top, track height and thumb length, stored by UiRenderer.drawScrollbar; scrolling is
     * set while the thumb is dragged with the pointer.
     */
    public static int scrollY = 0;
    public static int scrollHeight = 0;
    public static int scrollThumb = 0;
    public static boolean scrolling = false;

    // screens
    static final int SCREEN_MENU = 0;
    static final int SCREEN_HELP = 1;
    static final int SCREEN_BONUSES = 2;

    // menu entries
    static final int ENTRY_SOUND = 0;
    static final int ENTRY_VIBRATION = 1;
    static final int ENTRY_HELP = 2;
    static final int ENTRY_BONUSES = 3;
    static final int ENTRY_MORE_GAMES = 4;
    static final int ENTRY_EXIT = 5;

    private static final int[] allEntries =
    {
        ENTRY_SOUND, ENTRY_VIBRATION, ENTRY_HELP, ENTRY_BONUSES, ENTRY_MORE_GAMES, ENTRY_EXIT
    };
    private static final int[] entriesWithoutMoreGames =
    {
        ENTRY_SOUND, ENTRY_VIBRATION, ENTRY_HELP, ENTRY_BONUSES, ENTRY_EXIT
    };

    // Text screens start under the 42 px title bar; the scroll bar sits at x 220.
    private static final int textTop = 46;
    private static final int scrollBarX = 220;

    private static final String helpText =
            "Menu|Up and down move the choice, fire chooses it.||"
            + "Sound on, Sound off|Shows whether sound plays; choosing it turns it the other way.||"
            + "Vibration on, Vibration off|The same for vibration.||"
            + "Help|Shows this text.||"
            + "Bonuses|Shows the bonus icons.||"
            + "More games|Opens the list of our other games.||"
            + "Exit|Ends the game.||"
            + "Help and Bonuses|Up and down scroll the text, the scroll bar on the right can be "
            + "dragged, and fire goes back to the menu.";

    // One "#NN" line per icon of Bonus.png, two empty lines between them.
    private static final String bonusText =
            "#00  Bonus 1|||#01  Bonus 2|||#02  Bonus 3|||#03  Bonus 4|||"
            + "#04  Bonus 5|||#05  Bonus 6|||#06  Bonus 7|||#07  Bonus 8";

    private static GameEngine instance = null;

    private final MainApp midlet;

    // The settings as last handed to SoundManager, which starts with sound off and vibration on.
    boolean soundOn = false;
    boolean vibrateOn = true;

    int screen = SCREEN_MENU;
    int choice = 0;
    int firstLine = 0;
    String[] helpLines = null;
    String[] bonusLines = null;


    public GameEngine(MainApp midlet)
    {
        this.midlet = midlet;
        instance = this;
        setFullScreenMode(true);

    }


    /**
     * Stops and drops the sounds; the next play builds its player anew.
     */
    public static final void onPause()
    {
        SoundManager.releaseAll();

    }


    public static final void onResume()
    {
        if (instance != null)
        {
            instance.repaint();

        }
    }


    /**
     * Loads, shows the menu, then repaints once a frame until destroyApp drops the engine.
     */
    public void run()
    {
        SoundManager.init(midlet);
        UiRenderer.loadTitle();
        BonusIcons.load();
        helpLines = UiRenderer.wrapText(helpText, UiRenderer.smallFont, getWidth());
        bonusLines = UiRenderer.wrapText(bonusText, UiRenderer.smallFont, getWidth());

        Display.getDisplay(midlet).setCurrent(this);
        showMenu();

        while (midlet.engine == this)
        {
            Pacing.startFrame();
            if (!paused)
            {
                repaint();

            }

            while (!Pacing.isReady())
            {
                try
                {
                    Thread.sleep(5);
                }
                catch (Exception e)
                {
                }
            }
        }
    }


    /**
     * The menu's entries; more games only while the JAD's MoreGamesScreen is not 0.
     */
    final int[] entries()
    {
        return MainApp.moreGamesScreen != 0 ? allEntries : entriesWithoutMoreGames;

    }


    final String entryName(int entry)
    {
        switch (entry)
        {
            case ENTRY_SOUND:
                return soundOn ? "Sound on" : "Sound off";
            case ENTRY_VIBRATION:
                return vibrateOn ? "Vibration on" : "Vibration off";
            case ENTRY_HELP:
                return "Help";
            case ENTRY_BONUSES:
                return "Bonuses";
            case ENTRY_MORE_GAMES:
                return "More games";
            default:
                return "Exit";

        }
    }


    final void showMenu()
    {
        screen = SCREEN_MENU;
        SoundManager.play(0);

    }


    final void choose(int entry)
    {
        switch (entry)
        {
            case ENTRY_SOUND:
                soundOn = !soundOn;
                SoundManager.setSoundEnabled(soundOn);
                if (soundOn)
                {
                    SoundManager.play(8);

                }
                break;
            case ENTRY_VIBRATION:
                vibrateOn = !vibrateOn;
                SoundManager.setVibrateEnabled(vibrateOn);
                if (vibrateOn)
                {
                    SoundManager.vibrate(300);

                }
                break;
            case ENTRY_HELP:
                screen = SCREEN_HELP;
                firstLine = 0;
                break;
            case ENTRY_BONUSES:
                screen = SCREEN_BONUSES;
                firstLine = 0;
                break;
            case ENTRY_MORE_GAMES:
                midlet.openMoreGames();
                break;
            default:
                midlet.destroyApp(true);
                break;

        }
    }


    final String[] textLines()
    {
        return screen == SCREEN_HELP ? helpLines : bonusLines;

    }


    final int textHeight()
    {
        return getHeight() - textTop - 4;

    }


    /**
     * Keeps the first line shown within the text: at most so far down that the last line shows
     * at the bottom.
     */
    final void scrollTo(int line)
    {
        int lastFirstLine = Math.max(0, textLines().length - textHeight() / UiRenderer.smallFontHeight);
        firstLine = Math.max(0, Math.min(line, lastFirstLine));

    }


    protected void keyPressed(int keyCode)
    {
        int action = getGameAction(keyCode);
        if (screen == SCREEN_MENU)
        {
            int count = entries().length;
            if (action == UP || action == DOWN)
            {
                choice = (choice + (action == UP ? count - 1 : 1)) % count;
                SoundManager.play(1);

            }
            else if (action == FIRE)
            {
                choose(entries()[choice]);

            }
        }
        else
        {
            if (action == UP || action == DOWN)
            {
                scrollTo(firstLine + (action == UP ? -1 : 1));

            }
            else if (action == FIRE)
            {
                showMenu();

            }
        }
        repaint();

    }


    protected void pointerPressed(int x, int y)
    {
        if (screen != SCREEN_MENU && x >= scrollBarX && x < scrollBarX + 10 && y >= scrollY && y < scrollY + scrollHeight)
        {
            scrolling = true;
            repaint();

        }
    }


    /**
     * While the thumb is held, the first line follows so that the thumb's middle stays under the
     * pointer.
     */
    protected void pointerDragged(int x, int y)
    {
        if (scrolling)
        {
            scrollTo((y - scrollY - scrollThumb / 2) * textLines().length / scrollHeight);
            repaint();

        }
    }


    protected void pointerReleased(int x, int y)
    {
        scrolling = false;
        repaint();

    }


    protected void paint(Graphics g)
    {
        int width = getWidth();
        g.setColor(0x102040);
        g.fillRect(0, 0, width, getHeight());

        // The bar spans the screen: its left cap starts at x - 26 and it ends at x + width.
        UiRenderer.drawTiledBar(g, 26, 0, width - 26, 0);

        if (screen == SCREEN_MENU)
        {
            UiRenderer.drawText(g, MainApp.gameName, width / 2, 21, Graphics.HCENTER | Graphics.VCENTER);

            g.setFont(UiRenderer.boldFont);
            int[] entries = entries();
            for (int i = 0; i < entries.length; i++)
            {
                g.setColor(0);
                UiRenderer.drawOutlinedString(g, entryName(entries[i]), width / 2, 60 + i * SoundConfig.lineHeight, Graphics.HCENTER | Graphics.TOP, i == choice ? 0xFFFF00 : 0xFFFFFF);

            }
        }
        else
        {
            UiRenderer.drawText(g, screen == SCREEN_HELP ? "Help" : "Bonuses", width / 2, 21, Graphics.HCENTER | Graphics.VCENTER);

            g.setFont(UiRenderer.smallFont);
            if (screen == SCREEN_HELP)
            {
                UiRenderer.drawLongText(g, helpLines, firstLine, 2, textTop, width, textHeight(), Graphics.LEFT);

            }
            else
            {
                UiRenderer.drawBonusText(g, bonusLines, firstLine, 2, textTop, width, textHeight(), Graphics.LEFT);

            }
        }
    }
}
