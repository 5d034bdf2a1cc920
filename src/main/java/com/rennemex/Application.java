/*
 * Starts the desktop program: it parses locale arguments, chooses and applies a locale, optionally
 * shows a splash window, loads the tree controls named in the properties, and runs a
 * single-instance check. Then it starts each control, centres the main frame, opens the logs, adds
 * the controls and shows the frame. Locale arguments are parsed into the static flags and values
 * that main reads. loadTreeControls must run before the check, because the controls' command
 * interpreters are handed to the single-instance listener. init runs only after every control's
 * startup.
 */
package com.rennemex;

import com.rennemex.ui.MainFrame;
import com.rennemex.ui.SplashWindow;
import com.rennemex.ui.tools.TreeControl;
import com.rennemex.util.AlarmManager;
import com.rennemex.util.CommandInterpreter;
import com.rennemex.util.EventManager;
import com.rennemex.util.HostManager;
import com.rennemex.util.SingleInstance;
import com.rennemex.util.SingleInstanceCheck;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * Application is the application container which starts the MainFrame
 * and loads the TreeControls.
 *
 */
public class Application 
{
    /**
     * Exit code used when the single instance check fails.
     */
    public static final int SINGLE_INSTANCE_CHECK_FAILURE = 999;
    public static final int DEFAULT_PORT = 32022;
    
    /**
     * Read from the resource bundle when this class is first initialized, which is before main
     * applies any locale, so these keep the values of the bundle loaded for the startup default
     * locale.
     */
    private static final String COUNT_KEY = QConstants.getString("control_count");
    private static final String CONTROL_STRING = QConstants.getString("control");
    private static final String NAME_STRING = QConstants.getString("_name");
    private static final String METHOD_STRING = QConstants.getString("_method");
    private static final String LOG_PATH_KEY = QConstants.getString("log_file_path");
    private static final String APP_NAME = QConstants.getString("SANsurfer");
    /**
     * Assigned by main only after the locale and splash setup; getCommandLine returns null before
     * that point.
     */
    private static String[] commandLine = null;
	/**
	 * processCommand matches these markers anywhere inside an argument, not only at its start.
	 */
	public static String LOCALE_LANGUAGE_STRING = QConstants.getString("_lan");
	public static String LOCALE_COUNTRY_STRING = QConstants.getString("_c");
	/**
	 * Filled by processCommand and read by main to choose the locale; a value is only stored when
	 * its flag is set true.
	 */
	private static boolean isLanguageSpecified = false;
	private static boolean isCountrySpecified = false;
	private static String paramLanguageString = null;
	private static String paramCountryString = null;
	
	/**
	 * Processes the command line.
	 */
	public static void processCommand(String[] args)
	{
		// Both markers are looked for in every argument, so a language and a country can be given
		// together.
		for(int i = 0; i < args.length; i++)
		{
			if( args[i].indexOf(LOCALE_LANGUAGE_STRING) != -1  )
			{
				// An argument longer than the marker carries its value inline: everything after
				// the marker is taken, so "-lanpt" yields "pt".
				if( args[i].length() > LOCALE_LANGUAGE_STRING.length() )
				{
					isLanguageSpecified = true;
					paramLanguageString = args[i].substring(LOCALE_LANGUAGE_STRING.length(), args[i].length());
    	          	
					Trace.traceAt(Trace.LEVEL_LOW,"Parsed Group Parameter:  " + paramLanguageString + ".");
				}
				else if( args.length < i+2 )
    	        {
    	            // Reached when the marker is the last argument and carries no inline value, so
    	            // the flag stays false and nothing is stored.
    	            Trace.warn("Missing Language Parameter");
    	        }
				else
				{
					isLanguageSpecified = true; 
    	            // The separate value is read and skipped by the scan.
    	            paramLanguageString = args[++i];

    	            Trace.traceAt(Trace.LEVEL_LOW,"Parsed Group Parameter:  " + paramLanguageString + ".");
				}
				// After a language match, the same argument is not also tested for the country
				// marker.
				continue;
			}
			
			// Same rules as for the language: a value longer than the marker is taken inline,
			// otherwise the next argument is consumed.
			if( args[i].indexOf(LOCALE_COUNTRY_STRING) != -1  )
			{
				if( args[i].length() > LOCALE_COUNTRY_STRING.length() )
				{
					isCountrySpecified = true; 
					paramCountryString = args[i].substring(LOCALE_COUNTRY_STRING.length(), args[i].length());

					Trace.traceAt(Trace.LEVEL_LOW,"Parsed Group Parameter:  " + paramCountryString + ".");
				}
				else if( args.length < i+2 )
    	        {
    	            Trace.warn("Missing Language Parameter");
    	        }
				else
				{
					isCountrySpecified = true; 
					paramCountryString = args[++i];

					Trace.traceAt(Trace.LEVEL_LOW,"Parsed Group Parameter:  "+ paramCountryString + ".");
				}
			}
		}
	}
    /**
     * Initializes the Event Manager, Alarm Manager, Host Manager and 
     * adds the TreeControls to the MainFrame.
     * @param treeControls Array of already-setUp TreeControls that will 
     * be added to this Application.
     */
    private static void init(TreeControl[] treeControls)
    {
        //Initialize the Event, Alarm, and Host Logs.
        String path = Utilities.getProperty(LOG_PATH_KEY);
        // With no configured directory, the log file names are opened with no directory prefix.
        if(path == null)
        {
            path = "";
        }
        else if(!path.endsWith(QConstants.getString("KEY_/")))
        {
            // The separator is appended only when it is missing, so the directory and the file
            // name are joined by a single one.
            path = path + QConstants.getString("KEY_/");
        }

        // Each log is opened on its own; a failure only shows an error dialog, and startup
        // continues with the next log.
        if(!EventManager.instance().open(path + QConstants.EVENT_LOG_FILENAME_PATH))
        {
            JOptionPane.showMessageDialog(MainFrame.instance(), 
                                            QConstants.getString("Unable_to_open_Event"), 
                                            QConstants.getString("Event_Log"), 
                                            JOptionPane.ERROR_MESSAGE);
        }

        if(!AlarmManager.instance().open(path + QConstants.ALARM_LOG_FILENAME_PATH))
        {
            JOptionPane.showMessageDialog(MainFrame.instance(), 
                                            QConstants.getString("Unable_to_open_Alarm"), 
                                            QConstants.getString("Alarm_Log"), 
                                            JOptionPane.ERROR_MESSAGE);
        }

        if(!HostManager.instance().open(path + QConstants.HOST_LOG_FILENAME_PATH))
        {
            JOptionPane.showMessageDialog(MainFrame.instance(), 
                                            QConstants.getString("Unable_to_open_Host"), 
                                            QConstants.getString("Host_Log"), 
                                            JOptionPane.ERROR_MESSAGE);
        }

        // Controls are added only after all three logs have been tried, whether or not they
        // opened.
        MainFrame.instance().addControls(treeControls);
    }
    
    /**
     * Instantiates the TreeControls by getting their names and methods of instantiation
     * from the resource file.
     * @return Array of TreeControls that have been setUp.
     */
    private static TreeControl[] loadTreeControls()
    {
        Vector vecControls = new Vector();
        Object obj;
        Class c;
        Method m;
        int count;
        String name = null, meth = null;
        boolean loadedMethod = false;
        TreeControl[] controls;
        String countStr;
        int controlCount;
        
        // A missing count makes parseInt throw NumberFormatException just as a non-numeric one
        // does, and then one control is tried.
        countStr = Utilities.getProperty(COUNT_KEY);
        try
        {
            controlCount = Integer.parseInt(countStr);
        }
        catch(NumberFormatException nfe)
        {
            controlCount = 1;
        }
        
        // Keys are built as prefix + index + suffix, and the first index without a name ends the
        // scan; with a count of 3 and names only for 0 and 1, at most two controls load.
        for(count = 0; count < controlCount; count++)
        {
            name = Utilities.getProperty(CONTROL_STRING + count + NAME_STRING);
            meth = Utilities.getProperty(CONTROL_STRING + count + METHOD_STRING);
            
            if(name == null)
            {
                break;
            }
            
            try 
            {
                loadedMethod = false;
                obj = null;
                c = Class.forName(name);
                
                if(c != null)
                {
                    // A public no-argument method with this name is invoked with the Class object
                    // as its receiver, which serves static factory methods.
                    if((meth != null) && !meth.equals(""))
                    {
                        m = null;
                        try
                        {
                            m = c.getMethod(meth, null);
                            obj = m.invoke(c, null);
                            loadedMethod = true;
                        }
                        catch(Exception e)
                        {
                            Trace.warn("Unable to create class " + name 
                                        + " with method " + meth + "\n");
                            Trace.warn("Exception:  " + e.toString());
                            
                            e.printStackTrace();
                        }
                    }
                    
                    // Falls back to the no-argument constructor when no method is named or the
                    // factory call threw; a factory that returned null still counts as loaded and
                    // leaves obj null.
                    if(!loadedMethod)
                    {
                        obj = c.newInstance();
                    }
                }
                
                // Nulls and objects that are not TreeControls are dropped without any warning.
                if(obj != null && obj instanceof TreeControl)
                {
                    vecControls.addElement(obj);
                }
            }
            catch(Exception e)
            {
                // A failure for one class is logged, and the scan moves on to the next index.
                Trace.warn("Unable to create class " + name + "\n");
                Trace.warn("Exception:  " + e.toString());
                
                e.printStackTrace();
            }
        }
        
        controls = new TreeControl[vecControls.size()];
        vecControls.copyInto(controls);
        
        // An empty array is still returned, so main then has no controls to start and no
        // interpreters to register.
        if(controls.length < 1)
        {
            Trace.warn("Failed to load any TreeControls!");
        }
        
        Trace.traceAt(Trace.LEVEL_LOW, "Application: TreeControls loaded: " 
                                    + controls.length);
        
        return(controls);
    }
    
    /**
     * Returns the command line the application was started with.
     */
    public static String[] getCommandLine()
    {
        return(commandLine);
    }

    /**
     * For the pt_BR locale, copies every entry of the QLGCI18N bundle
     * into the look and feel defaults.
     */
    public static final void handlePortugueseBROverride()
    {
        // Reads the default locale that main has just set, so this must run after the locale
        // choice.
        Locale defLoc = Locale.getDefault();
        
        if(defLoc.getLanguage().equals(QConstants.getString("pt")) &&
           defLoc.getCountry().equals(QConstants.getString("BR")))
        {
            UIDefaults uidef = UIManager.getLookAndFeelDefaults();
            
            ResourceBundle jres = ResourceBundle.getBundle("com.rennemex.QLGCI18N", Locale.getDefault());
            
            Enumeration jresLinks = jres.getKeys();
            
            while(jresLinks.hasMoreElements() == true)
            {
                String key = (String) jresLinks.nextElement();
                // Each bundle key overwrites the look-and-feel default of the same name with the
                // bundle's string.
                uidef.put(key, jres.getString(key));
            }
        }    
    }
    
	/**
	 * This takes the localString passed in and returns a 
	 * new locale corresponding. It will fall back to the
	 * English language if a null is passed in or a 0-length
	 * string for the localeString parameter.
     *
	 */
	
	public static Locale calculateLocale(String localeString)
	{
		if(localeString!= null)
		{
			// Splits on underscores, so "pt_BR" gives the tokens "pt" and "BR".
			StringTokenizer tokenizer = new StringTokenizer(localeString,"_");
			String strings[] = new String[3];
			
			int idx = 0;
			
			while(tokenizer.hasMoreElements() && idx < 3)
			{
				strings[idx] = tokenizer.nextToken();
				idx++;
			}
			
			// idx counts the tokens taken, at most three; later tokens are ignored, so "pt_BR_x_y"
			// gives Locale("pt","BR","x").
			switch(idx)
			{	
    			case 3:
    				 return(new Locale(strings[0],strings[1],strings[2]));

    			case 2:
    				 return(new Locale(strings[0],strings[1]));

    			case 1:
    				 return(new Locale(strings[0],""));
			}
		}
		// Reached for null or when no token is found, as with "___", and gives a language-only
		// locale from the bundle's "en" entry.
		return(new Locale(QConstants.getString("en"),""));
	}
    
    /**
     * Runs the Application.
     */
    public static void main(String[] args)
    {
        SplashWindow splashWindow = null;
        String showSplash;
        TreeControl[] controls;
        CommandInterpreter interpreter;
        CommandInterpreter[] interpreters;
        Vector vecInterpreters;
        int index;
        int port;
        SingleInstance service;
        
        // Parsing comes first, because it sets the flags that the locale choice below reads.
        processCommand(args);
        
        // DATE_FORMAT is created once from the startup bundle; setLocale never replaces it, so
        // this time zone setting persists.
        QConstants.DATE_FORMAT.setTimeZone(TimeZone.getDefault() );
        
        /** The logic in dealing with the command line arguments is as follows:
		 *  1.  if only the language parameter is specified then just use it as passed in.
		 *  2.  Otherwise, without a language parameter, use the server settings.
		 *  3.  Finally if both parameters are specified use both parameters
		 */
        
        if( (isLanguageSpecified && !isCountrySpecified) ||
			(isLanguageSpecified && isCountrySpecified) )
        {
       		// The outer test reduces to a language having been given, so a country alone is
       		// ignored and the configured default is used. The chosen string feeds both the JVM
       		// default and the bundles.
       		if( isLanguageSpecified && !isCountrySpecified )
       		{
       			Locale.setDefault(calculateLocale(paramLanguageString));
       			QConstants.setLocale(paramLanguageString);
       		}
       		else
       		{
       			// Language "pt" and country "BR" are joined into "pt_BR" before parsing.
       			Locale.setDefault(calculateLocale(paramLanguageString+"_"+paramCountryString));
       			QConstants.setLocale(paramLanguageString+"_"+paramCountryString);
       		}
        }
        else
        {
   			// If the property is absent, calculateLocale falls back to the English-language
   			// locale, and setLocale(null) reloads the bundles for that new default.
   			Locale.setDefault(calculateLocale(Utilities.getProperty(QConstants.getString("node_option_default_locale"))));
   			QConstants.setLocale(Utilities.getProperty(QConstants.getString("node_option_default_locale")));
        }
        
        handlePortugueseBROverride();
		showSplash = Utilities.getProperty(QConstants.getString("splash_show"), QConstants.getString("true"));
        //this is PPC hack. if we get 64 architecture we won't display splash screen.
        if(System.getProperty(QConstants.getString("os_arch")).equalsIgnoreCase(QConstants.getString("ppc64"))){
        	showSplash = QConstants.getString("false");
        }
        // The comparison ignores case, so any casing of the bundle's true value enables the
        // splash.
        if(showSplash.equalsIgnoreCase( QConstants.getString("true") ))
        {
            splashWindow = SplashWindow.instance();
        }

        Trace.begin(true);
        
        // Stored for getCommandLine; the single-instance check below uses args directly.
        commandLine = args;
        
        if(splashWindow != null)
        {
            splashWindow.displayApplicationInitString(QConstants.getString("loading_application"));
        }
        
        // Controls are created before the single-instance check so that their command interpreters
        // can be handed to the listener.
        controls = loadTreeControls();
        
		// Application's MUST implement CommandInterpeters for the ability
		//  to have single-instance check.
        vecInterpreters = new Vector(controls.length);
        for(index = 0; index < controls.length; index++)
        {
            // Controls without an interpreter are skipped, so the array may be shorter than
            // controls.
            interpreter = controls[index].getCommandInterpreter();
            if(interpreter != null)
            {
                vecInterpreters.addElement(interpreter);
            }
        }
        interpreters = new CommandInterpreter[vecInterpreters.size()];
        vecInterpreters.copyInto(interpreters);
        
        if(splashWindow != null)
        {
            splashWindow.displayApplicationInitString(QConstants.getString("parsing_application"));
        }
     
        try
        {
            // A missing property makes parseInt throw NumberFormatException, which also selects
            // DEFAULT_PORT.
            port = Integer.parseInt(Utilities.getProperty(QConstants.PORT_NUMBER_KEY));
        }
        catch (NumberFormatException nfe)
        {
            port = DEFAULT_PORT;
            Trace.warn("Application: Read port property failed, using default: " + port);
        }
        
        // The check runs when the property is absent or equals the bundle's true value; any other
        // value skips it.
        if((Utilities.getProperty(QConstants.getString("node_single_instance")) == null) ||
			Utilities.getProperty(QConstants.getString("node_single_instance")).equalsIgnoreCase( QConstants.getString("true") ) )
        {
            if(splashWindow != null)
            {
                splashWindow.displayApplicationInitString(QConstants.getString("single_instance_check"));
            }
            
            try
            {
                service = new SingleInstance(APP_NAME, port, interpreters);
                // The daemon flag keeps the listener thread from holding the JVM open on its own.
                service.setDaemon(true);
                service.start();
            }
            catch(IOException ioe)
            {
                // Reached when creating or starting the listener throws IOException. If the check
                // reports another instance, a dialog is shown and the process exits with
                // SINGLE_INSTANCE_CHECK_FAILURE before any control is started.
                if(!SingleInstanceCheck.isSingleInstance(APP_NAME, port, args))
                {
                    JOptionPane.showMessageDialog(MainFrame.instance(), 
                                                    QConstants.getString("An_instance_of_the"), 
                                                    QConstants.getString("Multiple_Instances"), 
                                                    JOptionPane.ERROR_MESSAGE);
                    Trace.warn("Application: Instance check failed.  Please use current instance.");
                    System.exit(SINGLE_INSTANCE_CHECK_FAILURE);
                }
                else
                {
                    Trace.traceAt(Trace.LEVEL_LOW, "Application: is single instance, continuing with load...");
                }
            }
        }
        
        if(splashWindow != null)
        {
            splashWindow.displayApplicationInitString(QConstants.getString("starting_controls"));
        }
        
        // Controls are started in load order, and before init adds them to the frame.
        for(int i = 0; i < controls.length; i++)
        {
            controls[i].startup();
        }
        
        MainFrame mainFrame = MainFrame.instance();
        Dimension frameSize, screenSize;
        
        // The frame size is clamped to the screen so that centring never yields a negative
        // position; the clamped values feed only the location arithmetic.
        screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        frameSize = mainFrame.getSize();
        
        if (frameSize.height > screenSize.height)
        {
            frameSize.height = screenSize.height;
        }
        
        if (frameSize.width > screenSize.width)
        {
            frameSize.width = screenSize.width;
        }
        
        if(splashWindow != null)
        {
            splashWindow.displayApplicationInitString("");
        }
        
        // For a 1280x1024 screen and an 820x600 frame, the location is ((1280-820)/2,
        // (1024-600)/2) = (230, 212).
        mainFrame.setLocation((screenSize.width - frameSize.width) / 2, 
                              (screenSize.height - frameSize.height) / 2);
        
        // Logs are opened and controls added only after the controls have started and the frame
        // has been placed.
        Application.init(controls);       
        
        // Close the splash window.
        if(splashWindow != null)
        {
            splashWindow.close();
        }
        
        // The frame is shown only after the splash window has been closed.
        mainFrame.setVisible(true);
        
        System.runFinalization();
    }
}
