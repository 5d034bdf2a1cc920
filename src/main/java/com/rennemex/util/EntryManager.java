package com.rennemex.util;

import com.rennemex.QConstants;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

/**
 * Base for file-backed entry stores. m_open says whether m_file may be used, and m_enabled gates
 * reads and writes in subclasses. Subclasses clear and refill entryVector on every getEntries
 * call, so it holds only the latest read.
 */
public abstract class EntryManager {
	protected String m_filePath;
	protected RandomAccessFile m_file;
	protected boolean m_enabled = true;
	protected boolean m_open = false;
	protected Vector entryVector;

	public EntryManager() {
		m_filePath = "";
		entryVector = new Vector();
	}

	// =====================================================
	// I N T E R F A C E
	// =====================================================

	/**
	 * Opens the EntryManager Instance with the passed in file.
	 * 
	 * @param filePath
	 *            Fully qualified file name.
	 * 
	 * @return True if the open was successful; False if failed.
	 */
	public boolean open(String filePath) {
		boolean bOpen = true;

		Trace.traceAt(Trace.LEVEL_LOW, "In EntryManager.open()");

		// By default, don't overwrite.
		bOpen = open(filePath, false);

		Trace.traceAt(Trace.LEVEL_LOW, "Out EntryManager.open(), Returning:  "
				+ bOpen + ".");

		return bOpen;
	}

	// synchronized open
	public synchronized boolean open(String filePath, boolean overwrite) {
		boolean bOpen = true;

		// Trace functionality.
		Trace.traceAt(Trace.LEVEL_TRACE, "EntryManager.open()");

		try {
			// If open on call to open, close and then open.
			if (m_open) {
				close();
				m_open = false;
			}

			// Create the file if necessary and open it for read/write.
			m_file = new RandomAccessFile(filePath, QConstants
					.getString("File_Operaton_Read_Write"));

			// Success.
			m_filePath = filePath;
			// This must be set before truncate() below, because truncate does nothing unless the
			// instance is open.
			m_open = true;

			// Write to the end of the file.
			if (!overwrite)
				m_file.seek(m_file.length());
			else
				truncate();
		} catch (IOException ex) {
			Trace.warn("File Open Failed.  Exception " + ex.toString()
					+ ".");
			ex.printStackTrace();
			bOpen = false;
		}

		return bOpen;
	}

	/**
	 * Closes the EntryManager Instance file.
	 * 
	 */
	// synchronized close
	public synchronized void close() {
		Trace.traceAt(Trace.LEVEL_TRACE, "EntryManager.close()");

		// If already open, close the EntryManager Instance file.
		if (m_open) {
			// Attempt.  Allow failure.
			try {
				m_file.close();
			} catch (IOException ex) {
				Trace.warn("File close failed.  Exception " + ex.toString()
						+ ".");
				ex.printStackTrace();
			}

			// Setup our instance values for the future.
			m_filePath = "";
			m_open = false;
		}
	}

	/**
	 * Enable or disable the EntryManager Instance.  Disabling it will cause all
	 * adds via <b>addEntry</b> to be ignored (not add to the file) and a call to
	 * <b>getEntries</b> will always return null as if the file is enpty.
	 * 
	 * @param flag
	 */
	public void enable(boolean flag) {
		Trace.traceAt(Trace.LEVEL_LOW, "In EntryManager.enable()");

		// Success.
		m_enabled = flag;

		// Trace functionality.
		Trace.traceAt(Trace.LEVEL_LOW, "Out EntryManager.enable()");
	}

	/**
	 * Returns true if the EntryManager Instance is enabled for reading from 
	 * and writing to the file, false if it is disabled.  If it is
	 * disabled, all adds via <b>addEntry</b> will be ignored (not added to
	 * file) and a call to <b>getEntries</b> will always return null as
	 * if the file is empty.
	 * 
	 * @return True is the Manager is enabled; false otherwise.
	 */
	public boolean isEnabled() {
		Trace.traceAt(Trace.LEVEL_LOW, "In EntryManager.isEnabled()");

		Trace.traceAt(Trace.LEVEL_LOW, "Out EntryManager.isEnabled()."
				+ "  Returns:  " + m_enabled + ".");
		return m_enabled;
	}

	/**
	 * Returns the file string being used by the instance.
	 * 
	 * @return The fully qualified file name if the
	 * instances file has been set; otherwise an empty string.
	 */
	public String getFile() {
		Trace.traceAt(Trace.LEVEL_LOW, "In EntryManager.getFile()");

		Trace.traceAt(Trace.LEVEL_LOW, "Out EntryManager.getFile()."
				+ "  Returns:  " + m_filePath + ".");
		return m_filePath;
	}

	/**
	  * Truncates the file by setting the file length to 0.
	  * 
	  */
	public synchronized void truncate() {
		Trace.traceAt(Trace.LEVEL_LOW, "In, EntryManager.truncate()");

		if (m_open && m_file != null) {
			try {
				m_file.setLength(0);
			} catch (IOException ex) {
				Trace.warn("Couldn't set the log file length to zero.");
			}
		}
		Trace.traceAt(Trace.LEVEL_LOW, "Out EntryManager.getAlarmTypeString()");
	}

	/**
	  * Returns true if the EntryManager Instance is open, false if it is not.
	  * Open indicates that the file is open.  Disable causes adds to be
	  * ignored and all reads to return null.
	  * 
	  * @return True is the file is open; false otherwise.
	  */
	public boolean isOpen() {
		Trace.traceAt(Trace.LEVEL_LOW, "In EntryManager.isOpen()");

		Trace.traceAt(Trace.LEVEL_LOW, "Out EntryManager.isOpen()."
				+ "  Returns:  " + m_open + ".");
		return m_open;
	}

	// =====================================================
	// O V E R R I D E S
	// =====================================================

	/**
	 * Release references held by this object and
	 * call its super's finalize() method.
	 * 
	 * @exception Throwable Always generated by Object's finalize method.
	 */
	protected void finalize() throws Throwable {
		Trace.traceAt(Trace.LEVEL_MEM, "In EntryManager.finalize()");

		m_filePath = null;
		m_file = null;

		super.finalize();

		Trace.traceAt(Trace.LEVEL_MEM, "In EntryManager.finalize()");
	}
}
