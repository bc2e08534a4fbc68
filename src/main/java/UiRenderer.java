/*
 * Collects static drawing helpers for MIDP Graphics: a tiled title bar cut from one background
 * image, shadowed and outlined system-font text, and word wrapping into line arrays that
 * drawLongText and drawBonusText page through beside a scrollbar. It also draws digits from a
 * strip image and text in a bitmap font from sprite sheets. Images are loaded by loadTitle,
 * loadSprites and loadNumbers into static fields and must be loaded before the matching draw
 * calls. The bitmap font maps each character to a glyph index whose pixel span comes from
 * consecutive offset-table entries, with accents taken from a second sheet. drawScrollbar also
 * writes its geometry into GameEngine's static fields.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class UiRenderer
{

    // font and measurements
    public static Image titleBg = null;
    public static final Font smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static final int smallFontHeight = smallFont.getHeight();
    public static final Font boldFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
    /**
     * SoundConfig derives its lineHeight from this height.
     */
    public static final int boldFontHeight = boldFont.getHeight();
    
    public static final Font mediumFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

    static
    {
        mediumFont.getHeight();
    }

    public static String[] oldStringBreakResult;
    /**
     * Returned by wrapText for a null text or font, so callers still get one empty line; the same
     * array instance is handed out on every such call.
     */
    public static String[] nullStringBreakResult = new String[]
            {
                ""
            };

    // numbers offsets and such 
    private static Image numbersImage = null;
    /**
     * Marks a leading minus in digitBuffer; drawNumber skips that slot when drawing.
     */
    private static int minusMarker = -100;
    /**
     * drawNumber ends its digit loop by setting number to 10 * blankDigit, which is negative, and
     * drawNumberFixed uses it to pad with zeros.
     */
    private static int blankDigit = -1;
    /**
     * Scratch space of nine slots shared by drawNumber and drawNumberFixed; a number needing more
     * slots throws and the method's own handler ends the drawing.
     */
    private static int[] digitBuffer = new int[]
            {
                blankDigit,
                blankDigit,
                blankDigit,
                blankDigit,
                blankDigit,
                blankDigit,
                blankDigit,
                blankDigit,
                blankDigit
            };
    /**
     * Index into the sprite, offset and height tables used by every bitmap-font draw; changed only
     * through setCurrentSet.
     */
    private static int currentSet = 0;

    // sprite sets
    private static final int[] glyphOffsets = new int[]
            {
                0, 14, 27, 37, 50, 61, 73, 86,
                101, 108, 118, 132, 139, 158,
                172, 184, 197, 211, 220, 230,
                242, 255, 266, 283, 295, 307, 319, 325, 332
            };
    /**
     * Glyph g occupies image columns glyphOffsets[g-1] up to glyphOffsets[g] of its sheet, so
     * glyph 1 is 14 px wide; accents use the same layout here, accent 1 spanning columns 0 to 7,
     * giving five accents.
     */
    private static final int[] accentOffsets = new int[]
            {
                0, 7, 14, 19, 24, 31
            };
    /**
     * One entry per sprite set; interpunktNames is indexed by the same set number in loadSprites.
     */
    public static final String[] spriteNames =
    {
        "sc.png"
    };
    public static final String[] interpunktNames =
    {
        "scint.png"
    };
    /**
     * Filled by loadSprites; drawing from a set whose image is still null throws, which drawText
     * catches.
     */
    private static Image[] sprites = new Image[spriteNames.length];
    private static Image[] interpunkts = new Image[spriteNames.length];
    /**
     * Per-set tables indexed by currentSet: glyph offsets, accent offsets and glyph heights in
     * pixels.
     */
    private static final int[][] glyphOffsetTable = new int[][]
            {
                glyphOffsets
            };
    private static final int[][] accentOffsetTable = new int[][]
            {
                accentOffsets
            };
    private static int[] glyphHeights = new int[]
            {
                18
            };
    /**
     * Written by every mapChar call as a second result: 0 for no accent, else the accent index
     * read by drawGlyph and drawGlyphReversed right after mapping.
     */
    public static int accentFlag = 0;

    
    /**
     * Loads all sprite sets and the title background.
     */
    public static final void loadTitle()
    {
        // Errors are swallowed, leaving titleBg null; loadSprites catches its own errors, so a
        // missing sprite sheet does not stop the background load.
        try
        {
            loadSprites(-1);
            
            titleBg = Image.createImage("/Res/TitleBG.png");
        }
        catch (Exception ex)
        {
        }
    }


    /**
     * Draws the dynamic titledbar.
     */
    public static final void drawTiledBar(Graphics g, int x, int y, int width, int angle)
    {
        System.out.println("int x " + x + " int y " + y + " int w " + width + " int angle " + angle);
        // Nothing is drawn until loadTitle has loaded the background.
        if (titleBg == null)
        {
            return;
            
        }

        // The left slice is cut with width FBG_WL, each repeated middle tile with FBG_WS, and the
        // right clip with the sum of all three widths; every clip is FBG_H tall.
        final int FBG_WL = 26;
        final int FBG_WS = 20;
        final int FBG_WR = 16;
        final int FBG_H = 42;

        // The width is first rounded up to even, so 51 becomes 52.
        try
        {
            // align width to 2 pixels
            width = (width + 1) / 2 * 2;
            System.out.println("int w " + width);

            int i;

            // start drawing the large left part
            g.setClip(x - FBG_WL, y, FBG_WL, FBG_H);
            // The image's left edge sits at x - FBG_WL, so the clip shows its first FBG_WL columns
            // just left of x.
            g.drawImage(titleBg, x - FBG_WL, y, Graphics.TOP | Graphics.LEFT);
            // If the loop below runs zero times, z stays at x - FBG_WS, so the right part starts
            // at x.
            int z = x - FBG_WS;

            // Tile count is (width + 2) / FBG_WS - 1: width 100 gives 102 / 20 - 1 = 4 tiles at x,
            // x+20, x+40 and x+60.
            for (i = 0; i < (width + 2) / FBG_WS - 1; i++)
            {
                z = x + i * FBG_WS;
                System.out.println("int z " + z + " i " + i);
                g.setClip(z, y, FBG_WS, FBG_H);
                // Each tile shows image columns from FBG_WL onward, the slice right after the left
                // part.
                g.drawImage(titleBg, z - FBG_WL, y, Graphics.TOP | Graphics.LEFT);
                System.out.println("z-(FBG_WL) " + (z - FBG_WL) + " y " + y);
            }

            // draw the right part
            g.setClip(z + FBG_WS, y, FBG_WL + FBG_WS + FBG_WR, FBG_H);
            System.out.println("set clip z + FBG_WS " + (z + FBG_WS) + "y" + y + "FBG_WL+FBG_WS+FBG_WR" + (FBG_WL + FBG_WS + FBG_WR) + "FBG_H" + FBG_H);
            // The right clip starts after the last tile, and the image is placed so its column
            // FBG_WL+FBG_WS+FBG_WR falls at x + width; with x 0 and width 100 the clip starts at
            // 80 and the image at 38.
            g.drawImage(titleBg, x + width - FBG_WL - FBG_WS - FBG_WR, y, Graphics.TOP | Graphics.LEFT);
            System.out.println("draw x" + (x + width - FBG_WL - FBG_WS - FBG_WR) + " y" + y);

            // reset clip

            g.setClip(0, 0, 240, 320);

        }
        catch (Exception ex)
        {
        }

    }

    
    /**
     * Draws a string outlined in the current color, then draws it again in
     * the given color.
     *
     * @param g Graphics object used for drawing
     * @param str text to draw
     * @param x x position
     * @param y y position
     * @param anchor anchor
     * @param color color of the inner text
     */
    public static final void drawOutlinedString(Graphics g, String str, int x, int y, int anchor, int color)
    {
        // Every copy, including the final one, is shifted 4 px below the given y.
        y += 4;
        
        // The four one-pixel offsets are drawn in the caller's current color to form the outline;
        // the centre copy is in color, which stays set on g afterwards.
        g.drawString(str, x - 1, y, anchor);
        g.drawString(str, x + 1, y, anchor);
        g.drawString(str, x, y - 1, anchor);
        g.drawString(str, x, y + 1, anchor);
        g.setColor(color);
        g.drawString(str, x, y, anchor);

    }

    // for String-Wrapping
    private static boolean isWrapPunct(char c)
    {
        // Characters that should not begin a wrapped line: wrapText's backward scan refuses to
        // break just before them.
        char[] cs =
        {
            ':', '-', '=', '.', '#', ',', '!', '?', '\u00bb'
        };
        for (int i = 0; i < cs.length; i++)
        {
            if (c == cs[i])
            {
                return true;
            }
            
        }
        return false;
        
    }


    // for String-Wrapping
    private static boolean isWrapSpace(char c)
    {
        // Break points for wrapText: a space is dropped at the break, while a '/' stays at the end
        // of the line.
        char[] cs =
        {
            ' ', '/'
        };
        for (int i = 0; i < cs.length; i++)
        {
            if (c == cs[i])
            {
                return true;
            }
            
        }
        return false;
        
    }


    /**
     * Wraps text for a given Font type and screen width
     *
     * @param s text to wrap
     * @param font the used Font for the text
     * @param width screen width
     * @return an array of strings that included the wrapped text splitted into
     * lines
     */
    public static final String[] wrapText(String s, Font font, int width)
    {
        if ((s == null) || (font == null))
        {
            return nullStringBreakResult;
            
        }
        // Lines are fitted to the given width minus 22 px, so 240 gives 218.
        width -= 22;
        
        int pos = 0;
        int lineStart = 0;
        int stringLen = s.length();
        int lastWhitespace = 0;
        int lastWidth = 0;
        // Initial capacity estimates the line count from the full text width, growing by 4.
        Vector lines = new Vector(font.stringWidth(s) / width, 4);
        int afterHash = 0;

        // Each pass emits one line: scan forward until a '|' or the width is reached, move back to
        // a break point, cut the line, then continue from lastWhitespace.
        while (pos < stringLen)
        {
            for (; pos < stringLen; pos++)
            {
                char c = s.charAt(pos);
                // A '|' forces a line break and is left out of both lines.
                if (c == '|')
                {
                    break; 
                    
                }
                
                // the three characters after a '#' take no width
                if (afterHash > 0)
                {
                    // A '#' counts its own width, then afterHash steps 2, 3, 4 over the next three
                    // characters and resets, so "#12x" is measured as just '#'.
                    afterHash++;
                    if (afterHash > 3)
                    {
                        afterHash = 0;
                        
                    }
                }
                else
                {
                    lastWidth += font.charWidth(s.charAt(pos));
                    if (s.charAt(pos) == '#')
                    {
                        afterHash = 1;
                        
                    }
                }

                // The loop stops on the character that pushes the width to the limit, so pos
                // points at a character that does not fit.
                if (lastWidth >= width)
                {
                    break;
                    
                }
            }

            // we found a break or used up a line

            lastWhitespace = pos;
            // When pos reached the end, the rest fits and becomes the last line as it is.
            if (pos < stringLen)
            {
                // On a width overflow, pos moves back to a space or '/' that is not followed by
                // punctuation, so punctuation never opens the next line.
                if (s.charAt(pos) != '|')
                {
                    // we reached maximum line width and should split between words

                    while (pos >= lineStart &&
                            (!isWrapSpace(s.charAt(pos)) ||
                            ((pos + 1) < stringLen && isWrapPunct(s.charAt(pos + 1)))))
                    {
                        pos--;
                        
                    }
                    
                }

                // A break point was found inside the current line.
                if (pos >= lineStart)
                {
                    if (s.charAt(pos) != '/')
                    {
                        // the next line starts after the break character

                        lastWhitespace = pos + 1;
                        
                    }
                    else
                    {
                        // we hit a '/', it stays on this line

                        pos++;
                        lastWhitespace = pos;
                        
                    }
                    
                }
                else
                {
                    // we haven't found any whitespace

                    pos = lastWhitespace;
                    // With no usable break, back up at least two characters from the overflow
                    // point and past any space or punctuation on either side, splitting the word
                    // there.
                    while (pos >= lineStart && (pos > lastWhitespace - 2 || isWrapPunct(s.charAt(pos)) ||
                            isWrapSpace(s.charAt(pos)) || isWrapPunct(s.charAt(pos + 1)) || isWrapSpace(s.charAt(pos + 1))))
                    {
                        pos--;
                    }

                    // If that backing up reaches the line start, the line is instead cut right at
                    // the overflow point.
                    if (pos <= lineStart)
                    {
                        pos = lastWhitespace;
                        
                    }
                    else
                    {
                        lastWhitespace = pos;
                        
                    }
                    
                }
                
            }

            String subString;

            if (lineStart == pos)
            {
                subString = "";
                
            }
            else
            {
                subString = s.substring(lineStart, pos).replace('\u2019', '\'');
                
            }

            lines.addElement(subString);
            // Both move to the start of the next line, e.g. the character after the space a line
            // broke on.
            pos = lastWhitespace;
            lineStart = lastWhitespace;
            
            lastWidth = 0;
            // Every line costs a 25 ms sleep, plus a yield when Pacing is not ready, so a 20-line
            // text takes at least 500 ms to wrap.
            if (!Pacing.isReady())
            {
                Thread.yield();
                
            }
            try
            {
                Thread.sleep(25);
            }
            catch (Exception e)
            {
            }
        }

        // vector to array

        String finalLines[] = new String[lines.size()];
        for (int i = 0; i < finalLines.length; i++)
        {
            finalLines[i] = (String) lines.elementAt(i);
            
        }


        return finalLines;

    }


    /**
     * Draws splitted text
     *
     * @param g Graphics object used for drawing
     * @param text the whole text splitted into lines
     * @param currentLine the line to begin the text
     * @param startX text start x
     * @param startY text start y
     * @param textWidth text width
     * @param textHeight text height
     * @param alignment horizontal alignment
     */
    public static final void drawLongText(Graphics g, String[] text, int currentLine, int startX, int startY, int textWidth, int textHeight, int alignment)
    {
        try
        {
            // A currentLine outside 0 to lastLine draws nothing, and so does an empty array.
            int lastLine = text.length - 1;

            if (currentLine < 0 || currentLine > lastLine)
            {
                return;
                
            }

            
            // Each line is drawn in black offset 1 px right and 1 px down, then in white on top,
            // giving a shadow.
            int borderColor = 0;
            int y = startY + 4;

            int line = currentLine;
            int shadow = 1;

            int h = g.getFont().getHeight();

            // Non-left alignments anchor at the middle of textWidth - 6; with startX 10 and
            // textWidth 206, x is 110.
            int x = startX + (alignment == Graphics.LEFT ? 0 : (textWidth - 6) / 2);
            // When the whole text is no taller than the area, x moves 3 px right.
            if (((lastLine + 1) * h) < textHeight + 1)
            {
                x += 3;
                
            }

            // At least one line is drawn; drawing stops when the next line would pass startY +
            // textHeight + 5, so with startY 0, textHeight 100 and a 15 px font, lines go at y 4,
            // 19, 34, 49, 64 and 79.
            do
            {
                g.setColor(borderColor);
                g.drawString(text[line], x + shadow, y, Graphics.TOP | alignment);
                g.drawString(text[line], x, y + shadow, Graphics.TOP | alignment);

                g.setColor(0xFFFFFF);
                g.drawString(text[line], x, y, Graphics.TOP | alignment);

                y += h;

                line++;
                // Setting y to 999 ends the loop after the last line.
                if (line > lastLine)
                {
                    y = 999;
                    
                }

            }
            while ((y + h) < startY + textHeight + 1 + 4);

            // line is now one past the last line drawn; the scrollbar appears only when lines are
            // hidden above or below.
            if (currentLine > 0 || line < lastLine + 1)
            {
                drawScrollbar(g, text.length, currentLine, line, startY, textHeight, 0xFF02FD);
                
            }


        }
        catch (Exception ex)
        {
            System.out.println(" >>> DrawLongText E:" + ex);
        }
    }


    /**
     * Draws splitted text; lines starting with '#' and a two digit number get
     * the matching bonus icon in front.
     */
    public static final void drawBonusText(Graphics g, String[] text, int currentLine, int startX, int startY, int textWidth, int textHeight, int alignment)
    {
        try
        {
            int lastLine = text.length - 1;

            if (currentLine < 0 || currentLine > lastLine)
            {
                return;

            }

            int borderColor = 0;
            int y = startY + 4;

            int line = currentLine;
            int shadow = 1;

            int h = g.getFont().getHeight();

            int x = startX + (alignment == Graphics.LEFT ? 0 : (textWidth - 6) / 2);
            if (((lastLine + 1) * h) < textHeight + 1)
            {
                x += 3;

            }

            String s = null;
            do
            {
                s = text[line];

                try
                {
                    // A line such as "#07xxText" draws icon 7 from BonusIcons.icons and shows "
                    // Text": the digits give the icon, and the text from index 5 follows five
                    // spaces that leave room for the icon.
                    if (text[line].length() > 1)
                    {
                        if (text[line].charAt(0) == '#')
                        {
                            int icon = 10 * (text[line].charAt(1) - '0') + (text[line].charAt(2) - '0');
                            s = "     " + text[line].substring(5);
                            // The clip's width is taken from the icon's height.
                            g.setClip(x + shadow, y - 1, BonusIcons.icons[icon].getHeight(), h + 2);
                            g.drawImage(BonusIcons.icons[icon], x + shadow, y + h / 2 - 3, Graphics.VCENTER | Graphics.LEFT);
                            g.setClip(0, 0, 240, 320);
                        }
                    }

                }
                catch (Exception ex)
                {
                    // Only printed: the line is still drawn, with s holding whatever value it had
                    // when the error occurred.
                    System.out.println(" drawbonus " + line + " E: " + ex);
                }

                g.setColor(borderColor);
                g.drawString(s, x + shadow, y, Graphics.TOP | alignment);
                g.drawString(s, x, y + shadow, Graphics.TOP | alignment);

                g.setColor(0xFFFFFF);
                g.drawString(s, x, y, Graphics.TOP | alignment);

                y += h;

                line++;
                if (line > lastLine)
                {
                    y = 999;
                    
                }

            }
            while ((y + h) < startY + textHeight + 1 + 4);

            // line is one past the last line drawn, as in drawLongText.
            if (currentLine > 0 || line < lastLine + 1)
            {
                drawScrollbar(g, text.length, currentLine, line, startY, textHeight, 0xFF02FD);
                
            }

        }
        catch (Exception ex)
        {
            System.out.println(" >>> DrawLongText E:" + ex);
        }
    }


    /**
     * Draw vertical scrollbar
     *
     * @param g Graphics object used for drawing
     * @param itemCount number of items
     * @param firstVisibleItem first visible item
     * @param lastVisibleItem item after the last visible one
     * @param startY text start y
     * @param textHeight text height
     * @param color scrollbar color
     */
    public static final void drawScrollbar(Graphics g, int itemCount, int firstVisibleItem, int lastVisibleItem, int startY, int textHeight, int color)
    {
        // The scrollbar sits in a fixed column at x 220, 10 px wide.
        int scrollX = 220;

        // up button

        if (firstVisibleItem > 0)
        {
            g.setColor(color);
            
        }
        else
        {
            g.setColor(0x777777);
            
        }
        // The up arrow is three stacked bars 2, 6 and 10 px wide, grey unless lines are hidden
        // above.
        int scrollY = startY;
        g.fillRect(scrollX + 4, scrollY, 2, 2);
        g.fillRect(scrollX + 2, scrollY + 2, 6, 2);
        g.fillRect(scrollX, scrollY + 4, 10, 2);

        // down button

        if (lastVisibleItem < itemCount)
        {
            g.setColor(color);
            
        }
        else
        {
            g.setColor(0x777777);
            
        }
        // The down arrow mirrors it at the bottom of the area, coloured when lines remain below.
        scrollY = startY + textHeight - 6;
        g.fillRect(scrollX, scrollY, 10, 2);
        g.fillRect(scrollX + 2, scrollY + 2, 6, 2);
        g.fillRect(scrollX + 4, scrollY + 4, 2, 2);

        // The track leaves out the 8 px arrow zones at both ends: a textHeight of 132 gives a 116
        // px track starting at startY + 8.
        textHeight -= 16;
        startY += 8;
        // body
        g.setColor(0x777777);
        g.fillRect(scrollX + 2, startY, 6, textHeight);

        g.setColor(0xffffff);
        g.drawRect(scrollX + 2, startY, 5, textHeight);


        // Each call overwrites these GameEngine statics with the track top and height, and below
        // with the thumb length.
        GameEngine.scrollY = startY;
        GameEngine.scrollHeight = textHeight;

        // Thumb length is proportional to the visible share, plus 1: a 116 px track with 5 of 20
        // items gives 116 * 5 / 20 + 1 = 30. itemCount must be positive.
        final int thumbLength = textHeight * (lastVisibleItem - firstVisibleItem) / itemCount + 1;
        int start;

        // When the last item is visible, the thumb is pinned to the track bottom; a 116 px track
        // with a 30 px thumb starts at track top + 87, while first item 5 of 20 otherwise gives
        // track top + 29.
        if (lastVisibleItem == itemCount)
        {
            start = startY + textHeight - thumbLength + 1;
            
        }
        else
        {
            start = startY + textHeight * firstVisibleItem / itemCount;
            
        }

        // The thumb turns blue while GameEngine.scrolling is set.
        g.setColor(GameEngine.scrolling ? 0x0000ff : color);
        GameEngine.scrollThumb = thumbLength;
        g.fillRect(scrollX + 2, start, 6, thumbLength);
    }


    /**
     * Loads the numbers image if not loaded yet.
     */
    public static final void loadNumbers()
    {
        try
        {
            // The image is loaded at most once; unloadNumbers clears it so the next call reads the
            // file again.
            if (numbersImage == null)
            {
                numbersImage = Image.createImage("/Res/Nums.png");
            }
        }
        catch (Exception ex)
        {
        }
    }


    /**
     * Unloads number image.
     */
    public static final void unloadNumbers()
    {
        numbersImage = null;
    }

    
    /**
     * Draw number's with the numbers image
     *
     * @param g Graphics object used for drawing
     * @param number the number to draw
     * @param x the left x position of the number
     * @param y the y position to draw the number
     */
    public static final void drawNumber(Graphics g, int number, int x, int y)
    {
        try
        {
            int count = 0;
            int offset = 0;

            if (number < 0)
            {
                // For a negative number, slot 0 holds the minus marker and the digits follow from
                // slot 1.
                digitBuffer[count++] = minusMarker;
                number *= -1;
                
            }

            // Digits are stored least significant first; after the top digit, number becomes -10
            // to end the loop, so 0 still gives one digit, and 305 fills 5, 0, 3.
            do
            {
                digitBuffer[count++] = number % 10;
                if (number < 10)
                {
                    number = 10 * blankDigit;
                    
                }
                else
                {
                    number /= 10;
                    
                }
            }
            while (number >= 0);

            // The minus marker is not drawn: its slot is skipped and x moves 12 px right.
            if (digitBuffer[0] == minusMarker)
            {
                x += 12;
                offset++;
                
            }

            // Digits are drawn from the most significant down; each is a 12 by 17 cell at column
            // 12 times the digit in the strip, and cells advance 10 px.
            for (int i = count - 1; i > offset - 1; i--)
            {
                // set clipping
                g.setClip(x, y, 12, 17);
                g.drawImage(numbersImage, x - (12 * digitBuffer[i]), y, Graphics.TOP | Graphics.LEFT);
                x += 10;
                
            }

        }
        catch (Exception ex)
        {
            System.out.println(" >>> drawNum " + number + " E:" + ex);
        }
    }


    /**
     * Draws number as exactly stringLength digits, padding with zeros on the left and dropping
     * higher digits: 42 at length 4 draws 0042, and 12345 at length 3 draws 345.
     */
    public static final void drawNumberFixed(Graphics g, int number, int stringLength, int x, int y)
    {
        try
        {
            for (int i = 0; i < stringLength; i++)
            {
                if (number == blankDigit)
                {
                    digitBuffer[i] = 0;
                    
                }
                else
                {
                    digitBuffer[i] = number % 10;
                    
                }
                if (number < 10)
                {
                    number = blankDigit;
                    
                }
                else
                {
                    number /= 10;
                    
                }
            }

            // Read from index stringLength - 1 down, so the most significant digit comes first.
            // digitBuffer is shared with drawNumber.
            for (int i = stringLength - 1; i > -1; i--)
            {
                // set clipping

                g.setClip(x, y, 12, 17);
                g.drawImage(numbersImage, x - (12 * digitBuffer[i]), y, Graphics.TOP | Graphics.LEFT);
                x += 10;
                
            }

        }
        catch (Exception ex)
        {
            System.out.println(" >>> drawNum " + number + " E:" + ex);
        }
    }


    /**
     * Loads sprite images, optinally (-1) all.
     *
     * @param set The sprite set to initialize. Use -1 to initialize all
     *
     * @see #setCurrentSet
     */
    public static final void loadSprites(int set)
    {
        // A failed image load skips the rest of the method, including the setCurrentSet call.
        try
        {
            
            // -1 loads every set, yielding and sleeping 25 ms after each image, then selects set
            // 0.
            if (set == -1)
            {
                for (int i = 0; i < spriteNames.length; i++)
                {
                    sprites[i] = Image.createImage("/Res/" + spriteNames[i]);
                    Thread.yield();
                    try
                    {
                        Thread.sleep(25);
                    }
                    catch (Exception e)
                    {
                    }
                    
                    interpunkts[i] = Image.createImage("/Res/" + interpunktNames[i]);
                    Thread.yield();
                    try
                    {
                        Thread.sleep(25);
                    }
                    catch (Exception e)
                    {
                    }
                }
                
                setCurrentSet(0);
                
            }
            else
            {
                // A single set loads only its missing images, then becomes the current set.
                if ((set < 0) || (set > spriteNames.length))
                {
                    return;
                    
                }
                
                if (sprites[set] == null)
                {
                    sprites[set] = Image.createImage("/Res/" + spriteNames[set]);
                    
                }
                
                if (interpunkts[set] == null)
                {
                    interpunkts[set] = Image.createImage("/Res/" + interpunktNames[set]);
                    
                }
                
                setCurrentSet(set);
                
            }
        }
        catch (Exception ex)
        {
        }

    }


    /**
     * Sets the sprite set. This is a set of images that contain characters
     * available for rendering.
     *
     * @param set The sprite set to use. Set MUST be loaded before use.
     *
     * @see #loadSprites
     */
    public static final void setCurrentSet(int set)
    {
        currentSet = set;
        
    }


    /**
     * Turns a character code into a glyph index for the offset tables, 0 meaning no glyph, and
     * sets accentFlag as a second result.
     */
    static final int mapChar(int chr)
    {
        // Negative values are taken as signed bytes and moved into 0 to 255.
        if (chr < 0)
        {
            chr += 256;
            
        }

        accentFlag = 0;

        // ASCII letters ignore case: 'A' and 'a' both give glyph 1, 'Z' and 'z' glyph 26.
        if (chr >= 65 && chr <= 90)
        {
            return chr - 64;

        }
        else if (chr >= 97 && chr <= 122)
        {
            return chr - 96;

        }
        else
        {

            switch (chr)
            {
                // Space and '.' use the last two glyphs, 28 and 27.
                case ' ':
                    return 28;
                case '.':
                    return 27;
                // The remaining listed codes reuse a base letter glyph and choose an accent from
                // the accent sheet through accentFlag.
                case 193:
                case 225:
                    accentFlag = 1;
                    return 1;
                case 228:
                case 256:
                case 257:
                    accentFlag = 5;
                    return 1;
                case 233:
                    accentFlag = 1;
                    return 5;
                case 237:
                    accentFlag = 1;
                    return 9;
                case 243:
                    accentFlag = 1;
                    return 15;
                case 250:
                    accentFlag = 1;
                    return 21;
                case 253:
                    accentFlag = 1;
                    return 25;
                case 246:
                    accentFlag = 5;
                    return 15;
                case 252:
                    accentFlag = 5;
                    return 21;
                case 268:
                case 269:
                    accentFlag = 2;
                    return 3;
                case 270:
                case 271:
                    accentFlag = 3;
                    return 4;
                case 283:
                    accentFlag = 2;
                    return 5;
                case 314:
                    accentFlag = 3;
                    return 12;
                case 328:
                    accentFlag = 2;
                    return 14;
                case 345:
                    accentFlag = 2;
                    return 18;
                case 349:
                    accentFlag = 2;
                    return 19;
                case 357:
                    accentFlag = 3;
                    return 20;
                case 367:
                    accentFlag = 4;
                    return 21;
                case 382:
                    accentFlag = 2;
                    return 26;
                // Unlisted characters give 0, draw nothing, and still move drawText's forward
                // position 2 px left.
                default:
                    return 0;

            }
            
        }

    }


    /**
     * Draw's text with the current sprite set's font
     *
     * @param g Graphics object to use for drawing
     * @param s the text to draw
     * @param x x coordinate
     * @param y y coordinate
     * @param align anchor
     */
    public static final void drawText(Graphics g, String s, int x, int y, int align)
    {
        int offset = 0;
        try
        {
            if (s == null)
            {
                return;

            }

            boolean rev = false;
            int tempX = x;
            int tempY = y;

            // Only the listed anchor combinations change the start point; any other value draws
            // from x, y as the top-left.
            switch (align)
            {
                // Fall-through stacks the vertical shifts: VCENTER adds half a glyph height and
                // then takes off a full one, 9 px up for 18 px glyphs, while BOTTOM moves up 18.
                case (Graphics.HCENTER | Graphics.VCENTER):
                    tempY += glyphHeights[currentSet] / 2;
                //fall through
                case (Graphics.HCENTER | Graphics.BOTTOM):
                    tempY -= glyphHeights[currentSet];
                //fall through
                case (Graphics.HCENTER | Graphics.TOP):
                    int w = 0;
                    // The centred width adds each glyph's span less its 2 px overlap, so glyphs 14
                    // and 13 px wide give w 23 and a start of x - 11; accents and unmapped
                    // characters add nothing.
                    for (int i = 0; i < s.length(); i++)
                    {
                        int glyph = mapChar(s.charAt(i));
                        if (glyph > 0)
                        {
                            w += glyphOffsetTable[currentSet][glyph] - glyphOffsetTable[currentSet][glyph - 1] - 2;
                            tempX = x - w / 2;

                        }

                    }
                    break;

                case Graphics.LEFT | Graphics.VCENTER:
                    tempY -= glyphHeights[currentSet] / 2;
                    break;

                case Graphics.RIGHT | Graphics.VCENTER:
                    rev = true;
                    tempY -= glyphHeights[currentSet] / 2;
                    break;

                case Graphics.RIGHT | Graphics.TOP:
                    rev = true;
                    break;

                case (Graphics.LEFT | Graphics.BOTTOM):
                    tempY -= glyphHeights[currentSet];
                    break;

                case (Graphics.RIGHT | Graphics.BOTTOM):
                    rev = true;
                    tempY -= glyphHeights[currentSet];
                    break;

                default:
                    break;

            }

            // Right-aligned text is drawn from its last character leftward, each glyph ending at
            // the current x.
            if (rev)
            {
                for (int i = s.length() - 1; i > -1; i--)
                {
                    offset = drawGlyphReversed(g, s.charAt(i), tempX, tempY);
                    // drawGlyphReversed returns the negated width, so adding offset + 2 moves left
                    // by the glyph width less 2.
                    tempX += offset + 2;
                }

            }
            else
            {
                for (int i = 0; i < s.length(); i++)
                {
                    offset = drawGlyph(g, s.charAt(i), tempX, tempY);
                    // Forward glyphs overlap their neighbour by 2 px.
                    tempX += offset - 2;
                }

            }

            g.setClip(0, 0, 240, 320);

        }
        catch (Exception ex)
        {
            g.setClip(0, 0, 240, 320);
        }
    }


    private static int drawGlyphReversed(Graphics g, int chr, int x, int y)
    {
        int stringOffset = 0;
        int colOffset = 0;

        int glyph = mapChar(chr);
        if (glyph > 0)
        {
            stringOffset = glyphOffsetTable[currentSet][glyph] - glyphOffsetTable[currentSet][glyph - 1];

            // Accent 3 is drawn half past the glyph's right edge, so the glyph shifts left by half
            // that accent's width.
            if (accentFlag == 3)
            {
                colOffset = (accentOffsetTable[currentSet][3] - accentOffsetTable[currentSet][2]) / 2;

            }

            // x becomes the glyph's left edge: the glyph width less 2, plus any accent shift, to
            // the left of the incoming x.
            x = x - (stringOffset + colOffset - 2);
            g.setClip(x, y, stringOffset, glyphHeights[currentSet]);
            g.drawImage(sprites[currentSet], x - glyphOffsetTable[currentSet][glyph - 1], y, Graphics.TOP | Graphics.LEFT);

            if (accentFlag > 0)
            {
                stringOffset += drawAccent(g, accentFlag, x, stringOffset, y);

            }

        }
        stringOffset *= -1;
        return stringOffset;

    }


    private static int drawGlyph(Graphics g, int chr, int x, int y)
    {
        int stringOffset = 0;
        
        int glyph = mapChar(chr);
        if (glyph > 0)
        {
            // The sheet is drawn shifted left by the glyph's start offset, so only its slice shows
            // inside the clip.
            stringOffset = glyphOffsetTable[currentSet][glyph] - glyphOffsetTable[currentSet][glyph - 1];

            g.setClip(x, y, stringOffset, glyphHeights[currentSet]);
            g.drawImage(sprites[currentSet], x - glyphOffsetTable[currentSet][glyph - 1], y, Graphics.TOP | Graphics.LEFT);

            if (accentFlag > 0)
            {
                // drawAccent adds half the accent's width for accent 3 and nothing for the others.
                stringOffset += drawAccent(g, accentFlag, x, stringOffset, y);

            }

        }
        return stringOffset;

    }


    private static int drawAccent(Graphics g, int accent, int x, int glyphWidth, int y)
    {
        try
        {

            int colOffset = 0;
            // The accent's width comes from consecutive accentOffsets entries, in the same way as
            // glyph widths.
            int accentWidth = accentOffsetTable[currentSet][accent] - accentOffsetTable[currentSet][accent - 1];
            int glyphHeight = glyphHeights[currentSet];
            int accentX = 0;

            // Accents 1, 2, 4 and 5 are centred over the glyph; accent 3 is centred on its right
            // edge and reports half its width as extra width.
            switch (accent)
            {
                case 1:
                case 2:
                case 4:
                case 5:
                    accentX = x + glyphWidth / 2 - accentWidth / 2;
                    break;
                case 3:
                    accentX = x + glyphWidth - accentWidth / 2;
                    colOffset = accentWidth / 2;
                    break;
                default:
                    return 0;

            }

            // The accent is clipped to the full glyph height at the glyph's own y.
            g.setClip(accentX, y, accentWidth, glyphHeight);
            g.drawImage(interpunkts[currentSet], accentX - accentOffsetTable[currentSet][accent - 1], y, Graphics.TOP | Graphics.LEFT);
            return colOffset;

        }
        catch (Exception ex)
        {
            System.out.println(" >>> drawInterpunkt E:" + ex);
            return 0;
        }
    }
}
