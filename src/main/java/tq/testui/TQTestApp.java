/*
 * Starts the test UI as a desktop application. main reads the -d and -b arguments into static
 * fields and makes sure the directory ends in a separator, then the constructor builds a
 * UnifiedUIJPanel with its own frame. The constructor applies the saved position and size from
 * tqtestui.properties and loads debug settings from tq.properties. It then parses resources.xml
 * from the resources subfolder and initialises the panel, centring a 400x300 frame when no
 * position was saved. Exceptions are printed through TQDebug, not propagated.
 */
package tq.testui;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.UIManager;

import tq.utils.ConfigFile;
import tq.utils.RES;
import tq.utils.TQDebug;
import tq.utils.UnixNames;

public class TQTestApp 
{
	/**
	 * Always carries the "file:" prefix; main appends a separator, so on Unix the default becomes
	 * "file:./".
	 */
	private static String sSourceDirectory = "file:.";
	private static int iBuildNumber = 0;

	private UnifiedUIJPanel UIMain;

	public TQTestApp()
	{
		try
		{
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (Exception e)
		{
			TQDebug.printStackTrace(e);
		}

		try
		{
			UIMain = new UnifiedUIJPanel(new JFrame(), null, false);

			UIMain.setBuildNumber(iBuildNumber);

			JFrame jMainFrame = UIMain.GetApplicationFrame();
			jMainFrame.pack();

			//Read position and size from file and apply them here
			boolean bPositionSet = false;
			ConfigFile cfFile =
				new ConfigFile(sSourceDirectory + "tqtestui.properties");

			// Position is applied only when both coordinates differ from BAD_POS, and size only
			// when both dimensions differ from BAD_SIZE; otherwise the packed layout stays.
			if (cfFile.openFile())
			{
				int iXPos = cfFile.getXPos("TQTestUI");
				int iYPos = cfFile.getYPos("TQTestUI");
				if ((ConfigFile.BAD_POS != iXPos)
					&& (ConfigFile.BAD_POS != iYPos))
				{
					jMainFrame.setLocation(iXPos, iYPos);
					bPositionSet = true;
				}
				int iWidth = cfFile.getWidth("TQTestUI");
				int iHeight = cfFile.getHeight("TQTestUI");
				if ((ConfigFile.BAD_SIZE != iWidth)
					&& (ConfigFile.BAD_SIZE != iHeight))
					jMainFrame.setSize(iWidth, iHeight);

				cfFile.closeFile();
			}

			//Read debug prefs
			cfFile = new ConfigFile(sSourceDirectory + "tq.properties");
			if (cfFile.openFile())
			{
				UnifiedUIJPanel.loadDebugPreferences(cfFile);
				cfFile.closeFile();
			}

			//Read debug status
			if (sSourceDirectory.toLowerCase().startsWith("file:"))
			{
				TQDebug.loadStatus(
					cfFile,
					sSourceDirectory.substring(5),
					"TQClient");
			}
			else
			{
				TQDebug.loadStatus(cfFile, sSourceDirectory, "TQClient");
			}

			//Establish resource path
			sSourceDirectory += "resources\\";

			//Read resources
			RES.sResourceFileName  = sSourceDirectory + "resources.xml";

			RES.parse();

			UIMain.setSourceDirectory(sSourceDirectory, sSourceDirectory, null);

			UIMain.jbInit();
			UIMain.setSourceDirectory(sSourceDirectory, sSourceDirectory, null);

			if (false == bPositionSet)
			{
				// This fixed size replaces any size read from the file. On a 1920x1080 screen the
				// frame goes to (760, 390); the clamping keeps the offsets non-negative.
				jMainFrame.setSize(new Dimension(400, 300));
				//Center the window
				Dimension screenSize =
					Toolkit
						.getDefaultToolkit()
						.getScreenSize();
				Dimension frameSize = jMainFrame.getSize();
				if (frameSize.height > screenSize.height)
				{
					frameSize.height = screenSize.height;
				}
				if (frameSize.width > screenSize.width)
				{
					frameSize.width = screenSize.width;
				}
				jMainFrame.setLocation(
					(screenSize.width - frameSize.width) / 2,
					(screenSize.height - frameSize.height) / 2);
			}

			jMainFrame.setVisible(true);
		}
		catch (Exception e)
		{
			TQDebug.printStackTrace(e);
		}
	}

	/** Entry point for startup.
	 * Expected arguments:
	 * 		-d&lt;path&gt;	source directory, stored with a "file:" prefix
	 * 		-b&lt;number&gt;	build number
	 */
	public static void main(String[] args){
		for (int iIndex = 0; iIndex < args.length; ++ iIndex)
		{
			// Unknown arguments are ignored, and a later -d or -b overrides an earlier one. A
			// non-numeric -b throws NumberFormatException before any UI exists.
			if (args [iIndex].startsWith ("-d"))
			{
				//Directory
				sSourceDirectory = "file:" + args [iIndex].substring (2);
			}
			else if (args [iIndex].startsWith ("-b"))
			{
				//Build number
				iBuildNumber = Integer.parseInt (args [iIndex].substring (2));
			}
		}
		
		UnixNames.initialise ();
		if ((false == sSourceDirectory.endsWith("/"))
			&& (false == sSourceDirectory.endsWith("\\")))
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
		new TQTestApp();
	}
}
