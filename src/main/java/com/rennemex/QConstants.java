/*
 * Serves localized strings and objects from a main resource bundle and from an ordered list of
 * vendor bundles, both held in static fields that setLocale can replace. Static initialization
 * order matters: BUNDLE loads first for the startup default locale, then the vendor bundles, then
 * the constants read from BUNDLE. Those constants, DATE_FORMAT included, are never refreshed when
 * setLocale later swaps the bundles. Vendor lookups search the bundles in load order, and the
 * first bundle that has a key wins.
 */
package com.rennemex;

import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.text.DateFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * QConstants supplies general purpose constant values used in the ui.
 *
 */
public class QConstants
{
    /** Resource bundle holding various resource string and objects. */
    private static ResourceBundle BUNDLE = ResourceBundle.getBundle("com.rennemex.QResource", Locale.getDefault());
    
    /** Resource bundle holding various vendor specific values */
    private static ResourceBundle[] VENDOR_BUNDLES = getVendorResource();
    
    
    /**
     * These are compile-time constants, so getVendorResource can use them during static
     * initialization even though they are declared after VENDOR_BUNDLES.
     */
    public static final String VENDOR_RESOURCE_KEY = "vendor";
    public static final String DEFAULT_VENDOR = "com.rennemex.qms.hba.vendor.rennemex.VendorResource";
    
    /**
     * Like the other bundle-derived constants, this is read once at class initialization from the
     * startup bundle.
     */
    public static final String BROWSER_LOCATION_KEY = BUNDLE.getString("node_browser_location");
    
	public static final String SPLASH_DELAY_KEY = "splash.delay";
	public static final String SPLASH_INFO_KEY = "splash.info";
	public static final String PAINT_VERSION_KEY = "paint.ver";
	
    // Default browser location.
    public static final String DEFAULT_BROWSER_LOCATION =  BUNDLE.getString("iexplore_exe");
    
    /********************************
     * Warning items.
     ********************************/
    public static final String WARNING_DISPLAY_KEY = BUNDLE.getString("warn_display_key"); // message key.
    public static final String WARNING_PERSIST_KEY = BUNDLE.getString("node_option_warning_persist_enable");
	public static final String CONFIG_CHANGE_PERSIST_KEY = BUNDLE.getString("node_option_config_change_persist_enable");
	public static final String CONFIG_ALARM_KEY = "node.option.config.change";

    /********************************
     * Log file names.
     ********************************/
    public static final String ALARM_LOG_FILENAME_PATH = BUNDLE.getString("alarms_txt");
    public static final String EVENT_LOG_FILENAME_PATH = BUNDLE.getString("events_txt");
    public static final String HOST_LOG_FILENAME_PATH = BUNDLE.getString("hosts_txt");

	public static final String ALARM_LOG_SIZE_KEY = BUNDLE.getString("node_alarm_log_size");
	public static final String EVENT_LOG_SIZE_KEY = BUNDLE.getString("node_log_size");

	public static final String LOG_INFORMATIONAL_KEY = BUNDLE.getString("node_log");
	public static final String LOG_WARNING_KEY = BUNDLE.getString("node_log_warning");

    public static final String PORT_NUMBER_KEY = "node.instance.portnumber";   
    public static final String PRE_KEY_STRING = "node.option.";
    
    public static final String WIN_LASTPOS_X_KEY = ".window.lastpositionX";
    public static final String WIN_LASTPOS_Y_KEY = ".window.lastpositionY";
    public static final String WIN_WIDTH_KEY = ".window.width";
    public static final String WIN_HEIGHT_KEY = ".window.height";
    
    /**
     * Kept as strings, presumably for use as property defaults.
     */
    public static final String WIN_DEFAULT_WIDTH = "820";
    public static final String WIN_DEFAULT_HEIGHT = "600";
    
    // message formatting.
    public static DateFormat DATE_FORMAT = (DateFormat)getObject("date_formatter");
    
    public final static String LOG_DATA_DELIMETER = ", ";
    
    /**
     * Sets the locale to the passed in string.
     * 
     * @param localeString
     */

    public static void setLocale(String localeString) 
    {
    	try
    	{
    		
			System.out.print("We are in setLocale");
    		// Any string other than "en" is resolved through calculateLocale; null and "en" reload
    		// the bundles for the JVM default locale.
    		if(localeString != null && !localeString.equals("en"))
    		{

    			Locale newLocale = Application.calculateLocale(localeString);
    			
    			System.out.println("Attempting to use Locale: " 
											+ localeString 
											+ "Local display String is: " 
											+ newLocale.getDisplayName() + ".\n");
    			// The main bundle follows newLocale, but the vendor bundles reloaded next use
    			// Locale.getDefault(), so they match only when the default was already set to the
    			// same locale, as main does.
    			BUNDLE = ResourceBundle.getBundle("com.rennemex.QResource",newLocale);

    			VENDOR_BUNDLES = getVendorResource();

    		}
    		else
    		{
    			BUNDLE = ResourceBundle.getBundle("com.rennemex.QResource", Locale.getDefault());
    			VENDOR_BUNDLES = getVendorResource();  			
				System.out.println("Passed Locale is english, sticking to default.");
    		}
    	}
    	catch (Exception e)
    	{
			// On failure, whatever bundles were assigned before the exception stay in place.
			e.printStackTrace();
			
			System.out.print("Failed to get localized bundle, sticking to the default");
    	}
    	
    }
    

    /**
     * Returns a Bundle string.
     */
    public static String getString(String key)
    {
        // A missing key makes ResourceBundle.getString throw MissingResourceException, which
        // propagates to the caller.
        String value = BUNDLE.getString(key);
        
        Trace.traceAt(Trace.LEVEL_LOW, "returning Bundle String:  " + value 
                                        + " from key:  " + key + ".");
        
        return(value);
    }

    /**
     * Returns an Object from the bundle file.
     */
    public static Object getObject(String key)
    {
        Object value = BUNDLE.getObject(key);
        
        Trace.traceAt(Trace.LEVEL_LOW, "returning Bundle Object:  " + value 
                                        + " from key:  " + key + ".");
        
        return(value);
    }

    /**
     * Returns a String from the vendor resource bundle file.
     */
    public static String getVendorString(String key)
    {
        String value = null;

        // Bundles are searched in load order and the first that holds the key wins; if none does,
        // null is returned, which is also the result when no vendor bundle is loaded.
        for(int i = 0; i < VENDOR_BUNDLES.length; i++)
        {
            try
            {
                value = VENDOR_BUNDLES[i].getString(key);
                if(value != null)
                {
                    break;
                }
            }
            catch(Exception ex)
            {
                // Not in this bundle; try the next one.
            }
        }
        
        Trace.traceAt(Trace.LEVEL_LOW, "returning Vendor String:  " + value 
                                        + " from key:  " + key + ".");
        
        return(value);
    }

    /**
     * Returns an Object from the vendor resource bundle file.
     */
    public static Object getVendorObject(String key)
    {
        Object value = null;
        
        for(int i = 0; i < VENDOR_BUNDLES.length; i++)
        {
            try
            {
                // Uses the same first-match search as getVendorString, but for objects.
                value = VENDOR_BUNDLES[i].getObject(key);
                if(value != null)
                {
                    break;
                }
            }
            catch(Exception ex)
            {
                // Not in this bundle; try the next one.
            }
        }
        
        Trace.traceAt(Trace.LEVEL_LOW, "returning Vendor Object:  " + value 
                                        + " from key:  " + key + ".");
        
        return(value);
    }

    private static final ResourceBundle[] getVendorResource()
    {
        ResourceBundle[] bundles = null;
        String vendorResource = null;
        int i = 0; 
        int j = 0;
        
        // The bundles are counted first and loaded in a second pass.
        // The plain VENDOR_RESOURCE_KEY is checked before the numbered keys.
        vendorResource = Utilities.getProperty(VENDOR_RESOURCE_KEY);
        // The plain vendor property counts as one bundle when present.
        if(vendorResource != null)
        {
            i++;
        }
        
        // Numbered keys are read from index 0 until the first gap. With vendor0 and vendor1 set
        // but vendor2 absent, two are counted; if vendor0 is absent, vendor1 is never seen.
        do
        {
            vendorResource = Utilities.getProperty(VENDOR_RESOURCE_KEY + j);
            j++;
            if(vendorResource != null)
            {
                i++;
            }
        } while (vendorResource != null);   
        
        Trace.traceAt(Trace.LEVEL_LOW, "We found " + i + " resource bundles.");
        
        // A count of zero gives an empty array, and every vendor lookup then returns null.
        bundles = new ResourceBundle[i];
        
        i = 0;
        j = 0;
        
        try
        {
            vendorResource = Utilities.getProperty(VENDOR_RESOURCE_KEY);
            if(vendorResource != null)
            {
                // The loading pass repeats the counting order exactly, so the bundle index matches
                // the number of properties found.
                bundles[i] = ResourceBundle.getBundle(vendorResource, Locale.getDefault());
                i++;
            }

            do
            {
                vendorResource = Utilities.getProperty(VENDOR_RESOURCE_KEY + j);
                j++;
                if(vendorResource != null)
                {
                    Trace.traceAt(Trace.LEVEL_LOW, "Trying to load resource with key '" + vendorResource + "'.");
                    bundles[i] = ResourceBundle.getBundle(vendorResource, Locale.getDefault());
                    Trace.traceAt(Trace.LEVEL_LOW, "Loaded resource with key '" + vendorResource + "'.");
                    i++;
                }
            } while (vendorResource != null);
        }
        catch(MissingResourceException e)
        {
            // A missing bundle anywhere discards every bundle already loaded and keeps only the
            // default vendor bundle.
            Trace.warn("Failed to load vendor resource: " + vendorResource);
            bundles = new ResourceBundle[1];
            try
            {
                bundles[0] = ResourceBundle.getBundle(DEFAULT_VENDOR, Locale.getDefault());
            }
            catch(MissingResourceException ex)
            {
                // Without even the default vendor resource the application cannot run.
                System.out.println("Fatal Error: No vendor resource!");
                // Reaching this point ends the process with status 1.
                System.exit(1);
            }
        }

        return(bundles);
   } 
}
