import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.app.Headless;
import org.microemu.app.classloader.MIDletClassLoader;

/**
 * Runs a test class inside MicroEmulator as the phone runs the MIDlet: MainApp is started
 * headless on a 240 x 320 device, with the JAD that @Jad names (none without it), and the test
 * class is loaded by the MIDlet's own class loader, so that it works on the same GameEngine,
 * SoundManager and UiRenderer as the running MIDlet. Each test class gets a fresh start.
 */
public class InEmulator extends BlockJUnit4ClassRunner
{

    @Retention(RetentionPolicy.RUNTIME)
    public @interface Jad
    {
        String value();
    }

    /**
     * The started MIDlet; the URL it last handed to platformRequest; while refuseRequests is
     * set, platformRequest throws as a host does that cannot handle the URL.
     */
    public static MIDlet midlet;
    public static String requestedUrl;
    public static boolean refuseRequests;

    // Loaded by the test's own class loader, so that JUnit and the test class share them.
    private static final String[] shared =
    {
        "InEmulator", "InEmulator$Jad", "org.junit.Test", "org.junit.Assert", "org.junit.runner.RunWith"
    };


    public InEmulator(Class<?> test) throws Exception
    {
        super(start(test));
    }


    private static Class<?> start(Class<?> test) throws Exception
    {
        Jad jad = test.getAnnotation(Jad.class);
        Headless.main(jad == null ? new String[] {"--resizableDevice", "240", "320", "MainApp"}
                : new String[] {"--resizableDevice", "240", "320", "MainApp", "--propertiesjad", jad.value()});
        midlet = MIDletBridge.getCurrentMIDlet();
        requestedUrl = null;
        refuseRequests = false;

        final MicroEmulator host = MIDletBridge.getMicroEmulator();
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(InEmulator.class.getClassLoader(), new Class[] {MicroEmulator.class}, new InvocationHandler()
        {
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
            {
                if (method.getName().equals("platformRequest"))
                {
                    requestedUrl = (String) args[0];
                    if (refuseRequests)
                    {
                        throw new IllegalArgumentException("no handler for " + requestedUrl);
                    }
                }
                try
                {
                    return method.invoke(host, args);
                }
                catch (InvocationTargetException ex)
                {
                    throw ex.getCause();
                }
            }
        }));

        MIDletClassLoader loader = (MIDletClassLoader) midlet.getClass().getClassLoader();
        for (int i = 0; i < shared.length; i++)
        {
            loader.disableClassPreporcessing(shared[i]);
        }

        // The engine shows itself once it has loaded.
        for (int i = 0; i < 200 && Display.getDisplay(midlet).getCurrent() == null; i++)
        {
            Thread.sleep(50);
        }
        return loader.loadClass(test.getName());
    }


    /**
     * The MIDlet the host runs now: after notifyDestroyed, its launcher.
     */
    public static MIDlet running()
    {
        return MIDletBridge.getCurrentMIDlet();
    }
}
