/*
 * Serves as the MIDlet entry point. The first startApp reads the MoreGamesUrl and MoreGamesScreen
 * application properties into static fields, then builds a GameEngine and runs it on a new thread.
 * Later startApp calls and pauseApp only set GameEngine's static paused flag and call its onResume
 * or onPause. openMoreGames passes the stored URL to platformRequest, and destroyApp clears the
 * display and reports the MIDlet destroyed.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MainApp extends MIDlet
{
    // Threading
    protected GameEngine engine = null;
    private Thread gameThread;

    // Application properties
    public static String gameName = "GAMMA";
    public static String moreGamesUrl = "";
    public static int moreGamesScreen = 0;


    public final void startApp()
    {
        // If reading the properties or building the engine throws, engine stays null, so the next
        // startApp repeats the whole setup.
        if (engine == null)
        {
            try
            {
                moreGamesUrl = getAppProperty("MoreGamesUrl");
                if (moreGamesUrl == null)
                {
                    moreGamesUrl = "";
                }

                String applicationProperty = getAppProperty("MoreGamesScreen");
                if (applicationProperty == null)
                {
                    moreGamesScreen = 0;
                }
                else
                {
                    // A non-numeric MoreGamesScreen value throws here, is only printed by the
                    // catch below, and the engine is not created.
                    moreGamesScreen = Integer.valueOf(applicationProperty).intValue();
                }

                engine = new GameEngine(this);
                gameThread = new Thread(engine);
                gameThread.start();
            }
            catch (Exception ex)
            {
                System.out.println(" >>> E!!! : " + ex);
            }
        }
        else
        {
            GameEngine.paused = false;
            GameEngine.onResume();
        }
    }

    public final void pauseApp()
    {
        if (engine != null)
        {
            GameEngine.paused = true;
            GameEngine.onPause();
        }
    }

    public final boolean openMoreGames()
    {
        boolean success = true;

        try
        {
            platformRequest(moreGamesUrl);
        }
        catch (Exception e)
        {
            success = false;
        }

        return success;
    }

    public final void destroyApp(boolean unconditional)
    {
        if (engine != null)
        {
            engine = null;
        }
        
        Display.getDisplay(this).setCurrent(null);
        notifyDestroyed();
        
    }
}
