package com.rennemex.util;

import com.rennemex.QConstants;

/**
 * This class is used to display Help under any OS, using the configured browser
 *
 *
 *
 */
public class QMSJHelp
{

    private static final String CLASS_NAME = "QMSJHelp";
    //Is the browser location configured?
    private boolean m_bQMSJHelpReady = false;
    private String  m_strPathToBrowser = null;


    /**
     * Constructor.
     *
     */
    public QMSJHelp()
    {

        final String strTrace = "QMSJHelp";

        Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

        //Look up the browser location. Help can only be displayed if it is set.
        m_bQMSJHelpReady = false;
        // Help counts as ready only when this yields a non-null path, and that path is used as it
        // stands at the start of every command line.
        m_strPathToBrowser = Utilities.addPathSeperator(Utilities.getProperty(QConstants.BROWSER_LOCATION_KEY));


        if (m_strPathToBrowser != null)
        {
            //----------------------------------------------------------------------------------------------------------------
            //We're ready to Display Help
            //----------------------------------------------------------------------------------------------------------------
            m_bQMSJHelpReady = true;
        }

        Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");
    }

    /**
     * Call this after instantiating this class, to find out whether the browser location is set
     * and Help topics can be displayed.
     *
     * @return boolean True if set up completed successfully, false otherwise.
     */
    public boolean isReady()
    {
        return (m_bQMSJHelpReady);
    }


    /**
     * Displays a Help topic from the default Help directory.
     *
     *
     * @param strHelpTopic String Topic name.
     * @param debugLevel   int Not used.
     *
     * @return boolean True if the browser was started successfully, false otherwise.
     */
    public boolean displayTopic(String strHelpTopic, int debugLevel)
    {
        // debugLevel is ignored. The empty directory name means the topic is looked up directly
        // under the default Help path.
        return (displayTopic("", strHelpTopic));
    }


    /**
     * Displays a Help topic from the given Help directory.
     *
     *
     * @param helpDirName  String Name of help directory.
     * @param strHelpTopic String Topic name.
     *
     * @return boolean True if the browser was started successfully, false otherwise.
     */
    public boolean displayTopic(String helpDirName, String strHelpTopic)
    {
        //Directory names are lower case with underscores instead of spaces.

        helpDirName = helpDirName.toLowerCase();
        // helpDirName must not be null, because toLowerCase is called on it. For example, "User
        // Guide" becomes "user_guide".
        helpDirName = helpDirName.replace(' ','_');

        // An empty directory name gets no separator, so the topic follows the default path
        // directly. A non-empty one always ends with the OS separator here, so the topic can be
        // appended without one.
        if (!helpDirName.equals(""))
        {
            if ((System.getProperty(QConstants.getString("os_name"))).startsWith(QConstants.getString("Windows_Name")))
            {
                helpDirName = helpDirName + "\\";
            }
            else
            {
                helpDirName = helpDirName + "/";
            }
        }

        //Trace Label
        final String strTrace = "QMSJHelp.displayTopic";
        boolean bRetVal = false;        //True only if the browser command ran successfully.
        StringBuffer strBufferCmdLine = new StringBuffer();


        Trace.traceAt(Trace.LEVEL_LOW, "IN " + strTrace + ".");

        //If the browser location is set up
        if (m_bQMSJHelpReady)
        {
            //----------------------------------------------------------------------------------------------------------------
            //Build the Command Line...The ORDER is Important
            //----------------------------------------------------------------------------------------------------------------
            //If Windows, first put a QUOTE
            if ((System.getProperty(QConstants.getString("os_name"))).startsWith(QConstants.getString("Windows_Name")))
            {
                // On Windows, this opening quote, the text appended after the browser path and the
                // closing quote after the topic belong together. Changing one of them without the
                // others unbalances the command line.
                strBufferCmdLine.append(QConstants.getString("Help_Quote"));
            }

            //Then the browser location, followed by a separator
            strBufferCmdLine.append(m_strPathToBrowser);
            if ((System.getProperty(QConstants.getString("os_name"))).startsWith(QConstants.getString("Windows_Name")))
            {
                strBufferCmdLine.append(QConstants.getString("Help_Quote_Space_Quote"));
            }
            else
            {
                strBufferCmdLine.append(QConstants.getString("Space"));
            }

            //Next the default path (from properties file), the Help directory and the name of the Help File...
            //If Windows, last the closing QUOTE
            if ((System.getProperty(QConstants.getString("os_name"))).startsWith(QConstants.getString("Windows_Name")))
            {

                // The resulting path is user.dir, then the default Help path, then the directory
                // (with its separator when non-empty), then the topic appended below.
                strBufferCmdLine.append(System.getProperty("user.dir")+QConstants.getString("Help_Windows_Default_Path")+ helpDirName)
                   ;
            }
            else
            {

                strBufferCmdLine.append(System.getProperty("user.dir")+QConstants.getString("Help_Other_Default_Path")+ helpDirName)
                    ;
            }


            strBufferCmdLine.append(strHelpTopic);
            if ((System.getProperty(QConstants.getString("os_name"))).startsWith(QConstants.getString("Windows_Name")))
            {
                strBufferCmdLine.append(QConstants.getString("Help_Quote"));
            }
            // The asterisks mark the ends of the command, so leading or trailing spaces show up in
            // the trace.
            Trace.traceAt(Trace.LEVEL_LOW, strTrace + ": strBufferCmdLine:  *" + strBufferCmdLine.toString() + "*");

            //----------------------------------------------------------------------------------------------------------------
            //Execute the Command Line
            //----------------------------------------------------------------------------------------------------------------
            if (Utilities.run(strBufferCmdLine.toString()) == 0)
            {
                //----------------------------------------------------------------------------------------------------------------
                //Execution Completed Successfully...
                //----------------------------------------------------------------------------------------------------------------
                bRetVal = true;
            }
        }

        Trace.traceAt(Trace.LEVEL_LOW, "OUT " + strTrace + ".");

        // This is false when the browser location was not set, or when Utilities.run returned
        // anything other than 0.
        return (bRetVal);
    }




}
