package tq.testui;

import java.awt.Container;
import java.awt.Frame;

import javax.swing.JApplet;
import javax.swing.UIManager;

import tq.utils.ConfigFile;
import tq.utils.RES;
import tq.utils.TQDebug;
import tq.utils.UnixNames;

public class TQTestUIApplet extends JApplet
{
	/** Name of applet parameter for build number.
	 */
	private static final String BUILD_NUMBER = "Build";

	/** Name of applet parameter for institute logo.
	 */
	private static final String INSTITUTE_LOGO = "InstLogo";

	/** Name of applet parameter for institute time.
	 */
	private static final String INSTITUTE_TIME = "InstTime";

	private UnifiedUIJPanel UIMain;

	private boolean isStandalone = false;

	/**Get a parameter value
	 */
	public String getParameter(String key, String def)
	{
		// Standalone runs read system properties; otherwise the applet parameter is used, or def
		// when it is absent.
		return isStandalone ? System.getProperty(key, def) : (getParameter(key) != null ? getParameter(key) : def);
	}

	/** Initialize the applet
	 */
	public void init()
	{
		try
		{
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (Exception e)
		{
			TQDebug.printStackTrace(e);
		}
		UnixNames.initialise ();
		
		// Read build number from parameters.
		String sBuild = getParameter (BUILD_NUMBER);
		int iBuildNumber = 0;
		if (null != sBuild)
		{
			// A non-numeric Build parameter throws NumberFormatException outside any try, aborting
			// init.
			iBuildNumber = Integer.parseInt (sBuild);
		}
		String sSourceDirectory = getCodeBase().toString();
		if ((false == sSourceDirectory.endsWith("/")) && (false == sSourceDirectory.endsWith("\\")))
		{
			if (UnixNames.bUnixSystem)
			{
				sSourceDirectory += "/";
			}
			else
			{
				sSourceDirectory += "\\";
			}
		}

		ConfigFile cfFile =
				new ConfigFile(sSourceDirectory + "tq.properties");
		if (cfFile.openFile())
		{
			//Read debug prefs
			UnifiedUIJPanel.loadDebugPreferences (cfFile);
			cfFile.closeFile();
		}
		
		//Read debug status
		TQDebug.loadStatus (cfFile, null, "TQClient");
		
		//Read resources
		RES.sResourceFileName  = sSourceDirectory + "resources\\resources.xml";
		
		RES.parse();

		try
		{
			Container cParent = getParent ();
			
			// Find the enclosing frame, if any
			while ((null != cParent) && (!(cParent instanceof Frame)))
			{
				cParent = cParent.getParent ();
			}
			
			// With no enclosing Frame, no panel is created and the applet stays empty.
			if (null != cParent)
			{
				UIMain = new UnifiedUIJPanel(this, (Frame)cParent, true);
				getContentPane().add(UIMain);
				UIMain.setBuildNumber (iBuildNumber);
				// Only the first source directory is given; the other two are null.
				UIMain.setSourceDirectory(sSourceDirectory + "resources\\", null, null);
				UIMain.jbInit();
				UIMain.setKeyboardPath();
				UIMain.startKeyboardParsing ();
			}
		}
		catch (Exception e)
		{
			TQDebug.printStackTrace(e);
		}
	}

	/** Get Applet information
	 * @return information
	 */
	public String getAppletInfo()
	{
		return "Typequick Unified UI Test Applet";
	}
}
