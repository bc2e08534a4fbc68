public final class SoundConfig
{
    
    /**
     * Integer division: a bold font 13 px high gives lineHeight 15 and visibleLines 12.
     */
    public static final int lineHeight = UiRenderer.boldFontHeight + 2;
    public static final int visibleLines = 194 / lineHeight;

    
    public static final String[] soundNames =
            {
                "menu",
                "click",
                "puk",
                "out",
                "pos",
                "neg",
                "loose",
                "win",
                "onoff",
            };

    /**
     * Parallel to soundNames: entry i is the type code of sound i, so both arrays keep the same
     * length.
     */
    public static final int[] soundTypes =
            {
            // 0 - midi
            // 1 - wav
            // 2 - mp3
            // 3 - dynamic tone

                0, 1, 1, 1, 1, 1, 0, 0, 0,
            };

}
