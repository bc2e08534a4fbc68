import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Draws on a real Graphics of the emulator and reads back what landed where. The placeholder
 * images are each one flat colour.
 */
@RunWith(InEmulator.class)
public class UiRendererTest
{

    private static final int BACKGROUND = 0x808080;
    private static final int TITLE = 0x3060A0;
    private static final int FONT = 0xE0C040;
    private static final int ACCENT = 0xA0E0FF;
    private static final int NUMBERS = 0x40C060;
    private static final int BONUS = 0xC04040;
    private static final int THUMB = 0xFF02FD;

    private final Image image = Image.createImage(240, 320);
    private final Graphics g = image.getGraphics();


    public UiRendererTest()
    {
        g.setColor(BACKGROUND);
        g.fillRect(0, 0, 240, 320);
    }


    private int at(int x, int y)
    {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }


    /**
     * Asserts colour from x0 to x1 on row y and the background just outside.
     */
    private void assertSpan(int colour, int x0, int x1, int y)
    {
        assertEquals(BACKGROUND, at(x0 - 1, y));
        assertEquals(colour, at(x0, y));
        assertEquals(colour, at(x1, y));
        assertEquals(BACKGROUND, at(x1 + 1, y));
    }


    private static String[] lines(int count)
    {
        String[] text = new String[count];
        for (int i = 0; i < count; i++)
        {
            text[i] = "line " + i;
        }
        return text;
    }


    @Test
    public void titleBarRunsFromItsLeftCapToXPlusWidth()
    {
        UiRenderer.drawTiledBar(g, 26, 0, 214, 0);
        assertEquals(TITLE, at(0, 0));
        assertEquals(TITLE, at(239, 41));
        assertEquals(BACKGROUND, at(120, 42));

        // Too narrow for a middle tile: the caps alone.
        UiRenderer.drawTiledBar(g, 50, 100, 10, 0);
        assertSpan(TITLE, 24, 59, 120);
        assertEquals(240, g.getClipWidth());
    }


    @Test
    public void spriteTextFollowsItsAnchor()
    {
        // A is 14 px and B 13 px wide, overlapping by 2.
        UiRenderer.drawText(g, "AB", 100, 10, Graphics.LEFT | Graphics.TOP);
        assertSpan(FONT, 100, 124, 10);
        assertEquals(FONT, at(100, 27));
        assertEquals(BACKGROUND, at(100, 28));

        UiRenderer.drawText(g, "AB", 120, 100, Graphics.HCENTER | Graphics.VCENTER);
        assertSpan(FONT, 109, 133, 91);
        assertEquals(BACKGROUND, at(120, 90));

        UiRenderer.drawText(g, "AB", 120, 200, Graphics.RIGHT | Graphics.BOTTOM);
        assertSpan(FONT, 97, 121, 182);
        assertEquals(BACKGROUND, at(120, 200));
        assertEquals(240, g.getClipWidth());
    }


    @Test
    public void accentsAreDrawnFromScint()
    {
        // e acute: the 7 px mark centred on the 11 px E.
        UiRenderer.drawText(g, "\u00e9", 100, 10, Graphics.LEFT | Graphics.TOP);
        assertEquals(FONT, at(101, 10));
        assertEquals(ACCENT, at(102, 10));
        assertEquals(ACCENT, at(108, 10));
        assertEquals(FONT, at(109, 10));

        // d with caron: the 5 px mark centred on the right edge of the 13 px D, which it overhangs.
        UiRenderer.drawText(g, "\u010f", 100, 40, Graphics.LEFT | Graphics.TOP);
        assertEquals(FONT, at(110, 40));
        assertEquals(ACCENT, at(111, 40));
        assertEquals(ACCENT, at(115, 40));
        assertEquals(BACKGROUND, at(116, 40));
    }


    @Test
    public void mapCharTakesBothCasesSignsAndSignedBytes()
    {
        assertEquals(UiRenderer.mapChar('Z'), UiRenderer.mapChar('z'));
        assertEquals(27, UiRenderer.mapChar('.'));
        assertEquals(28, UiRenderer.mapChar(' '));
        assertEquals(0, UiRenderer.mapChar('?'));
        // A signed byte -31 is 225, a with acute.
        assertEquals(1, UiRenderer.mapChar(-31));
        assertEquals(1, UiRenderer.accentFlag);
    }


    /**
     * The first row from y0 down that is not all background between x0 and x0 + 60.
     */
    private int firstRow(int x0, int y0)
    {
        for (int y = y0; ; y++)
        {
            for (int x = x0; x < x0 + 60; x++)
            {
                if (at(x, y) != BACKGROUND)
                {
                    return y;
                }
            }
        }
    }


    @Test
    public void outlinedStringIsOutlinedInTheCurrentColourFourPixelsLower()
    {
        g.setFont(UiRenderer.boldFont);
        g.setColor(0x000000);
        UiRenderer.drawOutlinedString(g, "MW", 120, 100, Graphics.HCENTER | Graphics.TOP, 0xFF0000);
        assertEquals(0xFF0000, g.getColor());
        g.drawString("MW", 120, 200, Graphics.HCENTER | Graphics.TOP);
        // The outline's top copy is 1 px above the text.
        assertEquals(firstRow(90, 190) - 200 + 3, firstRow(90, 90) - 100);

        int inner = 0;
        int outline = 0;
        for (int y = 100; y < 130; y++)
        {
            for (int x = 90; x < 150; x++)
            {
                inner += at(x, y) == 0xFF0000 ? 1 : 0;
                outline += at(x, y) == 0x000000 ? 1 : 0;
            }
        }
        assertTrue(inner > 10);
        assertTrue(outline > 10);
    }


    @Test
    public void wrapTextBreaksByItsRules()
    {
        Font font = UiRenderer.smallFont;
        assertSame(UiRenderer.nullStringBreakResult, UiRenderer.wrapText(null, font, 100));
        assertEquals(0, UiRenderer.wrapText("", font, 100).length);
        assertArrayEquals(new String[] {"ab", "", "c"}, UiRenderer.wrapText("ab||c", font, 200));
        assertArrayEquals(new String[] {"it's"}, UiRenderer.wrapText("it\u2019s", font, 200));

        // 22 px of the width are reserved.
        int width = 22 + font.stringWidth("aaaa bbbb cc");
        assertArrayEquals(new String[] {"aaaa bbbb", "cccc"}, UiRenderer.wrapText("aaaa bbbb cccc", font, width));
        // No break before punctuation.
        assertArrayEquals(new String[] {"aaaa", "bbbb :cc"}, UiRenderer.wrapText("aaaa bbbb :cc", font, width));
        // A slash stays at the end of its line.
        assertArrayEquals(new String[] {"aaaa bbbb/", "cccc"}, UiRenderer.wrapText("aaaa bbbb/cccc", font, width));
        // The three characters after a '#' take no width.
        assertArrayEquals(new String[] {"#WWWaaaa bbbb", "cccc"}, UiRenderer.wrapText("#WWWaaaa bbbb cccc", font, width));
    }


    @Test
    public void wrapTextCutsAWordWithNoBreakPoint()
    {
        Font font = UiRenderer.smallFont;
        String word = "abcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyz";
        int width = 22 + font.stringWidth("abcdefghij");
        String[] lines = UiRenderer.wrapText(word, font, width);

        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < lines.length; i++)
        {
            assertTrue(lines[i].length() > 0);
            assertTrue(font.stringWidth(lines[i]) < width - 22);
            joined.append(lines[i]);
        }
        assertTrue(lines.length > 4);
        assertEquals(word, joined.toString());

        // The overflowing character may be the last one.
        assertArrayEquals(new String[] {"abcdefg", "hij"}, UiRenderer.wrapText("abcdefghij", font, width));
    }


    @Test
    public void longTextShowsAScrollBarOnlyWhenLinesAreHidden()
    {
        int h = UiRenderer.smallFontHeight;
        g.setFont(UiRenderer.smallFont);
        UiRenderer.drawLongText(g, lines(3), 0, 0, 10, 200, 100, Graphics.LEFT);
        assertTrue(firstRow(0, 10) < 14 + h);
        assertEquals(BACKGROUND, at(224, 20));

        UiRenderer.drawLongText(g, lines(30), 0, 0, 200, 200, 100, Graphics.LEFT);
        assertEquals(208, GameEngine.scrollY);
        assertEquals(84, GameEngine.scrollHeight);
        assertEquals(84 * (100 / h) / 30 + 1, GameEngine.scrollThumb);
        // Grey up arrow, thumb at the top of the track, coloured down arrow.
        assertEquals(0x777777, at(224, 200));
        assertEquals(THUMB, at(224, 208));
        assertEquals(0x777777, at(224, 208 + GameEngine.scrollThumb));
        assertEquals(THUMB, at(224, 298));
    }


    @Test
    public void bonusTextPutsIconNnBeforeItsLine()
    {
        g.setFont(UiRenderer.smallFont);
        String[] text = {"#03  three", "plain"};
        UiRenderer.drawBonusText(g, text, 0, 10, 10, 200, 200, Graphics.LEFT);
        int h = UiRenderer.smallFontHeight;
        // Lines that all fit move 3 px right; the icon is centred 3 px above the line's middle.
        assertEquals(BONUS, at(14, 14 + h / 2 - 3));
        assertEquals(BACKGROUND, at(14, 14 + h + h / 2 - 3));
        assertEquals(BACKGROUND, at(224, 20));
    }


    @Test
    public void bonusTextShowsTheScrollBarWhenOnlyItsLastLineIsHidden()
    {
        g.setFont(UiRenderer.smallFont);
        int rows = 100 / UiRenderer.smallFontHeight;
        UiRenderer.drawBonusText(g, lines(rows + 1), 0, 0, 10, 200, 100, Graphics.LEFT);
        assertEquals(THUMB, at(224, 106));
    }


    @Test
    public void numbersAreDrawnInTenPixelCells()
    {
        UiRenderer.loadNumbers();
        UiRenderer.drawNumber(g, 305, 10, 10);
        assertSpan(NUMBERS, 10, 41, 10);
        UiRenderer.drawNumber(g, 0, 10, 40);
        assertSpan(NUMBERS, 10, 21, 40);
        // The minus is not drawn; the digits move 12 px right.
        UiRenderer.drawNumber(g, -5, 10, 70);
        assertSpan(NUMBERS, 22, 33, 70);

        UiRenderer.unloadNumbers();
        UiRenderer.drawNumber(g, 8, 10, 100);
        assertEquals(BACKGROUND, at(15, 100));
        UiRenderer.loadNumbers();
    }


    @Test
    public void fixedNumbersDrawOnlyTheirOwnDigits()
    {
        UiRenderer.loadNumbers();
        UiRenderer.drawNumber(g, 12345, 10, 10);
        UiRenderer.drawNumberFixed(g, 42, 4, 10, 40);
        assertSpan(NUMBERS, 10, 51, 40);
        UiRenderer.drawNumberFixed(g, 7, 9, 10, 70);
        assertSpan(NUMBERS, 10, 101, 70);
    }
}
