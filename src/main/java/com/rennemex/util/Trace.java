/*
 * Process-wide tracing kept entirely in static fields: callers pass a message at a level,
 * shouldOutput filters it against the current level and the begun and paused flags, and
 * traceOutput adds an optional timestamp and writes it to the console, to a file, or to both.
 * Nothing is written until begin succeeds; begin can first reload settings from local.properties
 * and then opens or truncates the trace file. File output either keeps one buffered stream open
 * from begin to end, or reopens the file in append mode for each entry. When a maximum size is
 * set, an oversized file is renamed to the archive name and a fresh file is started.
 */
package com.rennemex.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.Properties;

public class Trace {
	
    /**
     * System property key that loadSettingsFromPropertiesFile reads to set iLevel.
     */
    static final String TRACE_KEY = new String("node.trace.level");
	
    // The headers correspond to their respective levels.
    static final String ABORT_HEADER	= new String("ABORT: ");
    static final String WARN_HEADER	= new String("WARN : ");
    static final String EVENT_HEADER	= new String("Event: ");
    static final String SPAWN_HEADER	= new String("Spawn: ");
    static final String TRACE_HEADER	= new String("Trace: ");
    static final String COM_HEADER	= new String("Com: ");
    static final String CONFIG_HEADER	= new String("Config: ");
    static final String MEM_HEADER	= new String("Mem: ");
    static final String LOW_HEADER	= new String("Low: ");
	
    // The levels from the lowest to the highest.
    public static final int LEVEL_NONE		= 0;
    /**
     * Levels are compared as numbers, so with iLevel at 400 (TRACE) the warn (100) and event (200)
     * messages pass but COM (500) does not.
     */
    public static final int LEVEL_WARN		= 100;
    public static final int LEVEL_EVENT		= 200;	// general event declaration
    public static final int LEVEL_SPAWN 	= 300;
    public static final int LEVEL_TRACE		= 400;	// general trace
    public static final int LEVEL_COM		= 500;
    public static final int LEVEL_MEM		= 600;
    public static final int LEVEL_CONFIG	= 700;
    public static final int LEVEL_LOW		= 900;
    public static final int LEVEL_ALL		= 1000;
	
    public static final int INVALID_MODIFY	= -1;
	
    /**
     * Return codes of trace, traceAt and warn.
     */
    public static final int NOT_TRACED		= 0;
    public static final int TRACED		= 1;
	
    // iLevel is the level which to trace for all traces that have a level less than or equal to it.
    static int iLevel	= LEVEL_NONE;
    static long lModified = INVALID_MODIFY;
    static boolean bLevelTranslated = false;
	
    static final String TRACE_OUTPUT_DATETIMEPREFIX_KEY	= new String("node.trace.output.datetimeprefix");
    static final String TRACE_OUTPUT_CONSOLE_KEY		= new String("node.trace.output.console");
    static final String TRACE_OUTPUT_FILE_KEY			= new String("node.trace.output.file");
    static final String TRACE_OUTPUT_FILE_FILENAME_KEY	= new String("node.trace.output.file.filename");
	
    /**
     * Defaults for the output options; clearTraceOptionsSettings restores these same values before
     * properties are read.
     */
    static boolean m_bTraceOutputDateTimePrefix	= false;
    static boolean m_bTraceOutputConsole		= true;
    static boolean m_bTraceOutputFile			= false;
    static String  m_strTraceOutputFilename		= null;
	
    // trace performance and other trace options
    static final String TRACE_OUTPUT_ONLY_SET_LEVEL_KEY	= new String("node.trace.output.setlevelonly");
    static final String TRACE_OUTPUT_FILE_BUFFERED_KEY	= new String("node.trace.output.file.buffered");
	
    /**
     * m_bTracingBegan is set only by a successful begin and cleared by end; the paused flag only
     * matters while it is true.
     */
    static boolean m_bTracingBegan				= false;
    static boolean m_bTracingPaused				= false;
    static boolean m_bTracingOnlySetLevel		= false;
    static boolean m_bTraceWithBufferedStream	= false;
    /**
     * Open only in buffered file mode, between startFileStream and stopFileStream; null otherwise.
     */
    static PrintStream m_streamTraceOutput		= null;
	
	
	
    protected static final String MAX_TRACE_FILE_SIZE_KEY		= "node.trace.output.file.maxsize";
    protected static final String TRACE_ARCHIVE_FILENAME_KEY	= "node.trace.output.file.archive.filename";
	
    /**
     * Zero or a negative value turns archiving off, because traceOutput only checks the size when
     * this is above 0.
     */
    protected static long m_maxTraceFileSize				= 0; // Default to disabled
    protected static String m_strTraceOutputArchiveFilename	= "TraceOutputArchive.txt";
	
    // Load the archiving parameters
    static {
	// This runs at class load, while m_bTracingBegan is still false, so these warn calls print
	// nothing; a value that is not a number makes parseLong throw and leaves the size at 0.
	try {
	    m_maxTraceFileSize = Long.parseLong(Utilities.getProperty(MAX_TRACE_FILE_SIZE_KEY));
	}
	catch (Exception e) {
	    warn("Unable to Load Max Trace File Size Parameter -" + e.getMessage());
	}
	try {
	    String archiveName = Utilities.getProperty(TRACE_ARCHIVE_FILENAME_KEY);
	    // A null or empty value keeps the default archive name.
	    if (archiveName != null && !archiveName.equals("")) {
		m_strTraceOutputArchiveFilename = archiveName;
	    }
	}
	catch (Exception e) {
	    warn("Unable to Load Archive Filename Parameter -" + e.getMessage());
	}
    }
	
    public static boolean isTracing() {
	return m_bTracingBegan;
    }
    public static boolean isTracingPaused() {
	return m_bTracingPaused;
    }
    public static boolean isTracingOnlySetLevel() {
	return m_bTracingOnlySetLevel;
    }
    public static boolean isTracingWithDateTimePrefix() {
	return m_bTraceOutputDateTimePrefix;
    }
    public static boolean isTracingToConsole() {
	return m_bTraceOutputConsole;
    }
    public static boolean isTracingToFile() {
	return m_bTraceOutputFile;
    }
    public static boolean isTracingWithBufferedStream() {
	return m_bTraceWithBufferedStream;
    }
    public static int getLevel() {
	return iLevel;
    }
    /**
     * Clamps to the range 0 to 1000, so 1500 becomes 1000 and -5 becomes 0; the level can be set
     * before or after begin.
     */
    public static void setLevel(int iNewLevel) {
	if (iNewLevel < LEVEL_NONE) { iNewLevel = LEVEL_NONE; }
	if (iNewLevel > LEVEL_ALL) { iNewLevel = LEVEL_ALL; }
	iLevel = iNewLevel;
    }
	
    /**
     * Returns false and changes nothing when tracing has already begun; tracing starts only if
     * loading the settings (when asked) and opening the file stream both succeed.
     */
    public static boolean begin(boolean bReadLocalProperties) {
	boolean ok = false;
	if (!isTracing()) {
	    ok = true;
	    if (bReadLocalProperties) {
		ok = loadSettingsFromPropertiesFile();
	    }
	    if (ok) {
		ok = startFileStream();
	    }
	    if (ok) {
		m_bTracingBegan	= true;
		m_bTracingPaused = false;
	    }
	}
	return ok;
    }
	
    /**
     * Because stopFileStream clears the file flag, a later begin(false) writes to the console
     * only, unless setTraceToFile is called again or the properties are reloaded.
     */
    public static synchronized boolean end() {
	boolean ok = false;
	if (isTracing()) {
	    m_bTracingBegan	= false;
	    m_bTracingPaused = false;
	    ok = stopFileStream();
	}
	return ok;
    }
	
    /**
     * pause and resume return true only when they actually change the state.
     */
    public static boolean pause() {
	boolean ok = false;
	if (isTracing() && !isTracingPaused()) {
	    m_bTracingPaused = true;
	    ok = true;
	}
	return ok;
    }
	
    public static boolean resume() {
	boolean ok = false;
	if (isTracing() && isTracingPaused()) {
	    m_bTracingPaused = false;
	    ok = true;
	}
	return ok;
    }
	
    public static void setTraceOnlySetLevel(boolean on) {
	m_bTracingOnlySetLevel = on;
    }
    public static void setTraceWithDateTimePrefix(boolean on) {
	m_bTraceOutputDateTimePrefix = on;
    }
    public static void setTraceToConsole(boolean on) {
	m_bTraceOutputConsole = on;
    }
    /**
     * Before begin, the new settings are only stored and take effect when begin opens the stream;
     * while tracing, the old stream is closed and the new one opened right away. If opening fails,
     * startFileStream turns file output off, and no result is returned to the caller.
     */
    public static synchronized void setTraceToFile(boolean on, String strFileName, boolean bUseBufferedStream) {
	boolean ok = true;
		
	// close the current trace file, if any
	if (isTracing() && isTracingToFile()) {
	    ok = stopFileStream();
	}
		
	m_bTraceOutputFile				= on;
	m_strTraceOutputFilename		= strFileName;
	m_bTraceWithBufferedStream	= bUseBufferedStream;
		
	if (ok && isTracing()) {
	    ok = startFileStream();
	}
    }
	
	/**
         * trace - at the general trace level
         *
         * dump the string to whatever the trace output is connected to
         */
    public static synchronized int trace(String msgString) {
	int iTraced = NOT_TRACED;
	try {
	    // TRACED means the level passed the filter; a failed file write inside traceOutput is
	    // reported on the console and does not change it.
	    if (shouldOutput(LEVEL_TRACE)) {
		iTraced = TRACED;
		traceOutput(TRACE_HEADER + msgString);
	    }
	} // end try
	catch(Exception e) {
	    System.out.println("Exception in Trace.trace(String) - " + e.getMessage());
	    e.printStackTrace();
	}
	return iTraced;
    }
	
    /**
     * traceAt - traces at a specified level
     */
    public static synchronized int traceAt(int iSpecifiedLevel, String msgString) {
	int iTraced = NOT_TRACED;
	try {
	    if (shouldOutput(iSpecifiedLevel)) {
		String	strTraceOutput;
		// Every branch sets TRACED, so any level that passes shouldOutput is written; for example,
		// traceAt(450) with iLevel 500 passes and gets the "Low: " header, and so do levels 0, 900
		// and 1000.
		if (iSpecifiedLevel == LEVEL_WARN) {
		    strTraceOutput = WARN_HEADER + msgString;
		    iTraced = TRACED;
		}
		else if (iSpecifiedLevel == LEVEL_EVENT) {
		    strTraceOutput = EVENT_HEADER + msgString;
		    iTraced = TRACED;
		}
		else if (iSpecifiedLevel == LEVEL_SPAWN) {
		    strTraceOutput = SPAWN_HEADER + msgString;
		    iTraced = TRACED;
		}
		else if (iSpecifiedLevel == LEVEL_TRACE) {
		    strTraceOutput = TRACE_HEADER + msgString;
		    iTraced = TRACED;
		}
		else if (iSpecifiedLevel == LEVEL_COM) {
		    strTraceOutput = COM_HEADER + msgString;
		    iTraced = TRACED;
		}
		else if (iSpecifiedLevel == LEVEL_MEM) {
		    strTraceOutput = MEM_HEADER + msgString;
		    iTraced = TRACED;
		}
		else if (iSpecifiedLevel == LEVEL_CONFIG) {
		    strTraceOutput = CONFIG_HEADER + msgString;
		    iTraced = TRACED;
		}
		else { // all other levels use the low header
		    strTraceOutput = LOW_HEADER + msgString;
		    iTraced = TRACED;
		}
		if (iTraced == TRACED) {
		    traceOutput(strTraceOutput);
		}
	    }
	}
	catch (Exception e) {
	    System.out.println("Exception in Trace.traceAt(int,String) - " + e.getMessage());
	    e.printStackTrace();
	}
	return iTraced;
    }
	
	
    /**
     * warn - traces at the warning level
     */
    public static synchronized int warn(String msgString) {
	int iTraced = NOT_TRACED;
	try {
	    if (shouldOutput(LEVEL_WARN)) {
		iTraced = TRACED;
		traceOutput(WARN_HEADER + msgString);
	    }
	} // end try
	catch(Exception e) {
	    System.out.println("Exception in Trace.warn(String) - " + e.getMessage());
	    e.printStackTrace();
	}
	return iTraced;
    }
	
    /**
     * Both modes need tracing begun and not paused. In only-set-level mode the level must match
     * exactly, so with iLevel 500 only COM messages print and WARN does not; otherwise every level
     * up to iLevel prints.
     */
    public static boolean shouldOutput(int iSpecifiedLevel) {
	boolean okToOutput = false;
	if (isTracing() && !isTracingPaused()) {
	    if (isTracingOnlySetLevel()) {
		if (iSpecifiedLevel == iLevel) {
		    okToOutput = true;
		}
	    }
	    else if (iLevel >= iSpecifiedLevel) {
		okToOutput = true;
	    }
	}
	return okToOutput;
    }
	
    private static void traceOutput(String msgString) {
	String strTraceEntry;
		
	// Date.toString gives the local-time form, used as the prefix before " - ".
	Date entryDate = new Date(System.currentTimeMillis());
	if (isTracingWithDateTimePrefix()) {
	    strTraceEntry = entryDate.toString() + " - " + msgString;
	}
	else {
	    strTraceEntry = msgString;
	}
		
	if (isTracingToConsole()) {
	    System.out.println(strTraceEntry);
	}
		
	if (isTracingToFile()) {
			
	    // The file on disk is checked before every file write, and the archive happens before this
	    // entry is written, so the entry goes into the fresh file.
	    if (m_maxTraceFileSize > 0) {
		if (TraceFileSize() > m_maxTraceFileSize) {
				archiveTraceFile();
		}
	    }
			
	    // checkError also flushes the PrintStream, so each entry reaches the file right after it
	    // is written, even in buffered mode.
	    if (isTracingWithBufferedStream()) {
		m_streamTraceOutput.println(strTraceEntry);
		if (m_streamTraceOutput.checkError()) {
		    System.out.println("Error: (traceOutput) cannot write to buffered Trace file stream: " + m_strTraceOutputFilename);
		}
	    }
	    else {
		PrintStream localTraceOutput;
		try {
		    // Opening in append mode for each entry and closing it at once leaves the file
		    // complete after every call, at the cost of an open and a close per entry.
		    localTraceOutput = new PrintStream(new BufferedOutputStream(new FileOutputStream(m_strTraceOutputFilename, true)));
		    localTraceOutput.println(strTraceEntry);
		    localTraceOutput.close();
		}
		catch (Exception exception) {
		    System.out.println("Error: (traceOutput) cannot write to unbuffered Trace file stream: " + m_strTraceOutputFilename);
		    System.out.println("Exception:  " + exception.toString());
		}
	    }
	}
    }
	
    /**
     * Called first when loading, so keys missing from the properties fall back to these defaults
     * rather than to values given earlier through the setters.
     */
    private static void clearTraceOptionsSettings() {
	iLevel						= LEVEL_NONE;
	m_bTracingOnlySetLevel		= false;
	m_bTraceOutputDateTimePrefix= false;
	m_bTraceOutputConsole		= true;
	m_bTraceOutputFile			= false;
	m_bTraceWithBufferedStream	= false;
	m_strTraceOutputFilename	= null;
    }
	
	
    /**
     * Reads local.properties from the working directory, layered over the current system
     * properties, and installs the result as the JVM-wide system properties. A read failure only
     * prints a message, and the options then come from the system properties as they were. Always
     * returns true.
     */
    private static boolean loadSettingsFromPropertiesFile() {
	Properties localProperties = null;
	String valueString = null;
		
	clearTraceOptionsSettings();
		
	FileInputStream fis = null;
	try {
	    fis = new FileInputStream("local.properties");
	    BufferedInputStream bis = new BufferedInputStream(fis);
			
	    // local properties with the system properties as defaults
	    localProperties = new Properties(System.getProperties());
			
	    localProperties.load(bis);
			
	    System.setProperties(localProperties);
	}
	catch (Exception ex) {
	    System.out.println("Error: (loadSettingsFromPropertiesFile) reading trace values from properties file");
	}
	finally {
	    // The file is released whether or not it could be read.
	    try {
		if (fis != null) { fis.close(); }
	    }
	    catch (Exception ex) {
	    }
	}
		
	if ((valueString = System.getProperty(TRACE_KEY)) != null) {
	    // A value that is not a number throws NumberFormatException, which is not caught here and
	    // leaves begin; a number outside the range is clamped as in setLevel.
	    iLevel = new Integer(valueString).intValue();
	    if (iLevel < LEVEL_NONE) { iLevel = LEVEL_NONE; }
	    if (iLevel > LEVEL_ALL) { iLevel = LEVEL_ALL; }
	}
	if ((valueString = System.getProperty(TRACE_OUTPUT_ONLY_SET_LEVEL_KEY)) != null) {
	    // Only "true", in any letter case, gives true; any other text gives false.
	    m_bTracingOnlySetLevel = (new Boolean(valueString)).booleanValue();
	}
	if ((valueString = System.getProperty(TRACE_OUTPUT_DATETIMEPREFIX_KEY)) != null) {
	    m_bTraceOutputDateTimePrefix = (new Boolean(valueString)).booleanValue();
	}
	if ((valueString = System.getProperty(TRACE_OUTPUT_CONSOLE_KEY)) != null) {
	    m_bTraceOutputConsole = (new Boolean(valueString)).booleanValue();
	}
	if ((valueString = System.getProperty(TRACE_OUTPUT_FILE_KEY)) != null) {
	    m_bTraceOutputFile = (new Boolean(valueString)).booleanValue();
	}
	if ((valueString = System.getProperty(TRACE_OUTPUT_FILE_BUFFERED_KEY)) != null) {
	    m_bTraceWithBufferedStream = (new Boolean(valueString)).booleanValue();
	}
	if ((valueString = System.getProperty(TRACE_OUTPUT_FILE_FILENAME_KEY)) != null) {
	    m_strTraceOutputFilename = new String(valueString);
	}
		
	return true;
    }
	
    /**
     * Returns true and does nothing while file output is off. The buffered stream opens without
     * append, so the file is truncated; in unbuffered mode the file is deleted and created again
     * empty. Any failure turns file output off, so traceOutput never reaches a null stream or a
     * file that could not be opened.
     */
    private static boolean startFileStream() {
	boolean ok = true;
	if (m_bTraceOutputFile) {
	    if (m_bTraceWithBufferedStream) {
		try {
		    m_streamTraceOutput = new PrintStream(new BufferedOutputStream(new FileOutputStream(m_strTraceOutputFilename)));
		    if (m_streamTraceOutput.checkError()) {
			ok = false; m_bTraceOutputFile = false;
			System.out.println("Error: (startFileStream) cannot open Trace file stream: " + m_strTraceOutputFilename);
		    }
		}
		catch (Exception ex) {
		    ok = false; m_bTraceOutputFile = false;
		    System.out.println("Error: (startFileStream) cannot open Trace file stream: " + m_strTraceOutputFilename);
		}
	    }
			
	    else {
		m_streamTraceOutput = null;
		// just make sure that file exists and is truncated...
		try {
		    File localTraceFile = new File(m_strTraceOutputFilename);
		    if (localTraceFile.exists()) {
			localTraceFile.delete();
		    }
		    // createNewFile throws when the parent directory does not exist, and a null filename
		    // makes new File throw; both land in the catch below.
		    localTraceFile.createNewFile();
		}
		catch (Exception ex) {
		    ok = false; m_bTraceOutputFile = false; //don't want any more exceptions
		    System.out.println("Error: (startFileStream) cannot truncate Trace file stream: " + m_strTraceOutputFilename);
		}
	    }
	}
		
	return ok;
    }
	
    /**
     * File output is always turned off here, but a stream is closed only in buffered mode; returns
     * false only if the close reports an error.
     */
    private static boolean stopFileStream() {
	boolean ok = true;
	if (m_bTraceWithBufferedStream && m_streamTraceOutput != null) {
	    m_streamTraceOutput.close();
	    if (m_streamTraceOutput.checkError()) {
		ok = false;
		System.out.println("Error: (stopFileStream) cannot close Trace file stream: " + m_strTraceOutputFilename);
	    }
	    
	    m_bTraceOutputFile		= false;
	    m_streamTraceOutput	= null;
	}
	else {
	    m_bTraceOutputFile = false;
	}
		
	return ok;
    }
	
    /**
     * Determines the size in bytes, of the Trace file.
     * @return Size, in bytes, of the Trace output file
     */
    public static long TraceFileSize () {
	// File.length gives 0 for a file that does not exist, so a missing file never sets off
	// archiving.
	long fileSize = 0;
	try {
	    File traceFile = new File(m_strTraceOutputFilename);
	    fileSize = traceFile.length();
	}
	catch (Exception e) {
	    warn("Error Determining Size of Trace output file, " + m_strTraceOutputFilename
				+ ", Error - " + e.getMessage());
	}
	return fileSize;
    }
	
    /**
     * Moves the current Trace file to the archive filename. If an archive
     * file already exists, it is first deleted.
     */
    protected static void archiveTraceFile () {
	// stopFileStream clears the file flag, so it is kept here to restart the same output.
	boolean bTraceToFile = m_bTraceOutputFile;
		
	// The old archive is deleted first because File.renameTo can fail when the target already
	// exists, and its result is not checked here.
	try {
			// Delete the current archive file if it exists.
	    File oldArchive = new File(m_strTraceOutputArchiveFilename);
			if(oldArchive.exists()) {
				oldArchive.delete();
			}
	
	    // Stop the FileStream Writing ... Then move the Active File to Archive
			stopFileStream();
	    // If the rename fails, startFileStream still truncates or recreates the file at the trace
	    // filename, so the next entries start a new file either way.
	    File tf = new File(m_strTraceOutputFilename);
	    tf.renameTo(new File(m_strTraceOutputArchiveFilename));
	
			// Restore the File Tracing Option, whether it came from the properties or the setter
	    m_bTraceOutputFile = bTraceToFile;
			
			// Restart the FileStream Mechanism
			startFileStream();
	}
	catch (Exception e) {
	    warn("Error Archiving Trace Output File, " + m_strTraceOutputFilename + ", Errror - " + e.getMessage());
	}
    }
	
    /**
     * Calls stopFileStream, which turns off file output for every caller because all the state is
     * static.
     */
    protected void finalize() throws Throwable {
	stopFileStream();
	System.out.println("NOTE: (Trace.finalize) invoked");
	super.finalize();
    }
	
}
