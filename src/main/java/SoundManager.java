/*
 * Plays the sounds listed in SoundConfig through MMAPI players, addressed by their index into
 * soundNames and soundTypes. getPlayer creates each player lazily from a /Res/ resource, realizes
 * it and caches it in a Hashtable; init stores the MIDlet and preloads every entry. play checks
 * the sound switch, then sends tone entries to Manager.playTone and the rest to startPlayer.
 * startPlayer stops the current player first, so only one player is tracked at a time. stopSound
 * rewinds rather than closes, while releaseAll closes and uncaches everything.
 */
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public final class SoundManager
{

    /**
     * Indexed by a sound type of 0 to 2 from SoundConfig.soundTypes, matching fileExtensions entry
     * for entry.
     */
    private static final String[] mimeTypes =
    {
        "audio/midi", "audio/x-wav", "audio/mp3"
    };
    private static final String[] fileExtensions =
    {
        ".mid", ".wav", ".mp3"
    };

    
    private static MIDlet midlet = null;
    private static Player currentPlayer;

    
    /**
     * Sound starts disabled, so play does nothing until setSoundEnabled(true) is called.
     */
    private static boolean soundOn = false;
    private static boolean vibrateOn = true;
    private static int toneVolume = 90;

    
    private static Hashtable playerCache;

    
    /**
     * Preloading here moves the resource loading ahead of the first play of each sound; vibrate
     * also needs the MIDlet stored here to reach its Display.
     */
    public static final void init(MIDlet midlet)
    {
        SoundManager.midlet = midlet;
        preloadAll();

    }


    public static final void vibrate(int duration)
    {
        try
        {
            if (vibrateOn && midlet != null)
            {
                Display.getDisplay(midlet).vibrate(duration);

            }
        }
        catch (Exception ex)
        {
        }
    }


    public static final void setSoundEnabled(boolean value)
    {
        soundOn = value;
        // Disabling sound also stops whichever player is currently running.
        if (!soundOn)
        {
            stopSound();
            
        }

    }


    public static final void setVibrateEnabled(boolean value)
    {
        vibrateOn = value;

    }


    public static final void preloadAll()
    {
        final int length = SoundConfig.soundNames.length;
        for (int i = 0; i < length; i++)
        {
            getPlayer(i);

        }

    }


    /**
     * Players are closed and dropped from the cache, so the next getPlayer builds them anew.
     */
    public static final void releaseAll()
    {
        stopSound();

        final int length = SoundConfig.soundNames.length;
        for (int i = 0; i < length; i++)
        {
            String stringNumber = String.valueOf(i);
            Player player = (Player) playerCache.remove(stringNumber);
            if (player != null)
            {
                player.close();

            }

        }
        System.out.println("empty  " + playerCache.isEmpty());

    }


    public static final Player getPlayer(int index)
    {
        // Entries of type -1 get no player and are never cached.
        if (SoundConfig.soundTypes[index] == -1)
        {
            return null;

        }

        if (playerCache == null)
        {
            playerCache = new Hashtable();

        }

        // The cache key is the index as a decimal string, e.g. "3"; releaseAll and startPlayer
        // remove entries by the same key.
        String stringNumber = String.valueOf(index);

        if (playerCache.containsKey(stringNumber))
        {
            return (Player) playerCache.get(stringNumber);
            
        }

        Player player;
        InputStream soundStream = null;
        // A tone entry (type 3) has no file extension, so creation throws; failures close the
        // stream, return null and are not cached, so a later call retries.
        try
        {
            soundStream = new Object().getClass().getResourceAsStream("/Res/" + SoundConfig.soundNames[index] + fileExtensions[SoundConfig.soundTypes[index]]);

            player = Manager.createPlayer(soundStream, mimeTypes[SoundConfig.soundTypes[index]]);
            player.realize();
            
        }
        catch (Exception ex)
        {
            try
            {
                soundStream.close();

            }
            catch (Exception ex2)
            {
            }

            return null;
            
        }
        playerCache.put(stringNumber, player);

        return player;
    }


    public static final void play(int index)
    {
        if (!soundOn)
        {
            return;

        }

        // Type 4 entries are accepted but make no sound.
        if (SoundConfig.soundTypes[index] == 4)
        {
            return;

        }

        if (SoundConfig.soundTypes[index] == 3)
        {
            playTone();

        }
        else
        {
            startPlayer(index);

        }
    }


    private static void playTone()
    {
        try
        {
            stopSound();
            // Plays a fixed note and duration at toneVolume, after stopping any running player.
            Manager.playTone(63, 33, toneVolume);

        }
        catch (Exception ex)
        {
        }

    }


    private static void startPlayer(int index)
    {
        // The previous sound is stopped before the next one starts.
        stopSound();
        currentPlayer = getPlayer(index);
        if (currentPlayer == null)
        {
            return;

        }

        try
        {
            currentPlayer.start();

        }
        catch (Exception ex)
        {
            // A player that fails to start is released, closed and dropped from the cache, so the
            // next play of this index rebuilds it through getPlayer.
            try
            {
                currentPlayer.deallocate();

            }
            catch (Exception ex2)
            {
            }

            try
            {
                currentPlayer.close();

            }
            catch (Exception ex2)
            {
            }

            playerCache.remove(String.valueOf(index));
            currentPlayer = null;
        }
    }


    public static final void stopSound()
    {
        if (currentPlayer == null)
        {
            return;

        }

        try
        {
            // Stop, prefetch and rewind leave the cached player ready to play again from the
            // start; currentPlayer is cleared even when these calls throw.
            currentPlayer.stop();
            currentPlayer.prefetch();
            currentPlayer.setMediaTime(0);

        }
        catch (Exception ex)
        {
        }
        currentPlayer = null;
    }
}
