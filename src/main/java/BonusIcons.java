import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class BonusIcons
{

    /**
     * Icon n is the n-th square of Bonus.png, each as wide as the strip is high.
     */
    public static Image[] icons = null;


    /**
     * Cuts /Res/Bonus.png into its icons; on a failure icons stays as it was.
     */
    public static final void load()
    {
        try
        {
            Image strip = Image.createImage("/Res/Bonus.png");
            int size = strip.getHeight();
            Image[] cut = new Image[strip.getWidth() / size];
            for (int i = 0; i < cut.length; i++)
            {
                cut[i] = Image.createImage(strip, i * size, 0, size, size, Sprite.TRANS_NONE);

            }
            icons = cut;
        }
        catch (Exception ex)
        {
            System.out.println(" >>> BonusIcons E:" + ex);
        }
    }
}
