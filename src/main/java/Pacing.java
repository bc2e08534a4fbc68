public final class Pacing
{

    /**
     * Milliseconds one frame of the engine lasts.
     */
    public static final int frameTime = 50;

    private static long frameEnd = 0;


    /**
     * Called by the engine at the start of each frame.
     */
    public static final void startFrame()
    {
        frameEnd = System.currentTimeMillis() + frameTime;

    }


    /**
     * True once the current frame's time is up.
     */
    public static final boolean isReady()
    {
        return System.currentTimeMillis() >= frameEnd;

    }
}
