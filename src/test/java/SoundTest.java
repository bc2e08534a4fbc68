/*
 * Runs without a JAD and checks SoundManager as the engine starts it. The tests cover one player
 * of the configured type per sound, one sound at a time and only while sound is on, types 3, 4 and
 * -1, rebuilding a player that fails, and releaseAll. Sound starts off, and each test that turns
 * it on turns it off again.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import javax.microedition.media.Player;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(InEmulator.class)
public class SoundTest
{

    private static int state(int sound)
    {
        return SoundManager.getPlayer(sound).getState();
    }


    @Test
    public void initRealizesAPlayerOfItsTypeForEachSound()
    {
        for (int i = 0; i < SoundConfig.soundNames.length; i++)
        {
            Player player = SoundManager.getPlayer(i);
            // Type 0 must give a MIDI player and any other shown type a WAV one. Only MIDI players
            // are expected to be REALIZED.
            assertEquals(SoundConfig.soundNames[i], SoundConfig.soundTypes[i] == 0 ? "audio/midi" : "audio/x-wav", player.getContentType());
            if (SoundConfig.soundTypes[i] == 0)
            {
                assertEquals(Player.REALIZED, player.getState());
            }
        }
    }


    @Test
    public void playsOneSoundAtATimeOnlyWhileSoundIsOn() throws Exception
    {
        SoundManager.play(6);
        // While sound is off, play leaves the player untouched.
        assertEquals(Player.REALIZED, state(6));

        SoundManager.setSoundEnabled(true);
        SoundManager.play(6);
        assertEquals(Player.STARTED, state(6));
        SoundManager.play(7);
        // Starting sound 7 stops sound 6, returning it to PREFETCHED.
        assertEquals(Player.PREFETCHED, state(6));
        assertEquals(Player.STARTED, state(7));

        SoundManager.stopSound();
        assertEquals(Player.PREFETCHED, state(7));
        // stopSound also rewinds the player to media time 0.
        assertEquals(0, SoundManager.getPlayer(7).getMediaTime());

        SoundManager.play(7);
        SoundManager.setSoundEnabled(false);
        // Turning sound off stops the sound that is playing.
        assertEquals(Player.PREFETCHED, state(7));
    }


    @Test
    public void typesThreeFourAndNoneSoundAToneNothingOrStop()
    {
        SoundManager.setSoundEnabled(true);
        try
        {
            // A tone stops the player that sounds.
            SoundConfig.soundTypes[2] = 3;
            SoundManager.play(6);
            SoundManager.play(2);
            assertEquals(Player.PREFETCHED, state(6));

            // A silent sound leaves it playing.
            SoundConfig.soundTypes[2] = 4;
            SoundManager.play(6);
            SoundManager.play(2);
            assertEquals(Player.STARTED, state(6));

            // No sound has no player and only stops the one that sounds.
            SoundConfig.soundTypes[2] = -1;
            assertNull(SoundManager.getPlayer(2));
            SoundManager.play(2);
            assertEquals(Player.PREFETCHED, state(6));
        }
        finally
        {
            // soundTypes is static and shared by the whole class run, so the test writes type 1
            // back for index 2.
            SoundConfig.soundTypes[2] = 1;
            SoundManager.setSoundEnabled(false);
        }
    }


    @Test
    public void aPlayerThatFailsToStartIsBuiltAnewForTheNextPlay()
    {
        SoundManager.setSoundEnabled(true);
        try
        {
            // A closed player cannot start.
            SoundManager.getPlayer(6).close();
            // The first play fails on the closed player and drops it. The second play builds a new
            // player that starts.
            SoundManager.play(6);
            SoundManager.play(6);
            assertEquals(Player.STARTED, state(6));
        }
        finally
        {
            SoundManager.setSoundEnabled(false);
        }
    }


    @Test
    public void releaseAllMakesTheNextPlayBuildItsPlayerAnew()
    {
        Player before = SoundManager.getPlayer(0);
        SoundManager.releaseAll();
        // releaseAll closed the old player, so getPlayer returns a new player that has only been
        // realized.
        Player after = SoundManager.getPlayer(0);
        assertNotSame(before, after);
        assertEquals(Player.REALIZED, after.getState());
    }
}
