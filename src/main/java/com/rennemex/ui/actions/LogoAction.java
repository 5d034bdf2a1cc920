package com.rennemex.ui.actions;

import com.rennemex.QConstants;
import com.rennemex.util.Utilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class represents a Logo action
 */
public class LogoAction implements ActionListener {

	/** The link (URL) associated with this Logo. */
	private String m_HomePage = null;
	
	/**
	 * Creates the logo action and associates the logo with the specified home page.
	 * @param homePage The URL associated with this logo.
	 */
	public LogoAction(String homePage) {
		
		// A null home page falls back to the RenneMex_home resource string.
		if (homePage != null) {
			m_HomePage = homePage;
		} else {
			m_HomePage = QConstants.getString("RenneMex_home");
		}
	}
	
    /**
     * Opens a separate browser window to the registered link (Home Page)
     */
	public void actionPerformed(ActionEvent e) {
		StringBuffer cmd = null;
		boolean bBrowse = false;

        String browser = Utilities.addPathSeperator(Utilities.getProperty(QConstants.BROWSER_LOCATION_KEY));
		// Browsing happens only when this property equals the "true" string, ignoring case.
		if (Utilities.getProperty(QConstants.getString("node_browse_company_website")).equalsIgnoreCase(QConstants.getString("true"))) {
			bBrowse = true;
		}

		// Nothing runs unless a browser path is configured and browsing is enabled.
		if (browser != null && browser.length() > 0 && bBrowse) {
			cmd = new StringBuffer();
			
			// On Windows the browser path is surrounded with the Quote and Quote_Space strings;
			// elsewhere only Space separates it from the URL.
			if (System.getProperty(QConstants.getString("os_name")).startsWith(QConstants.getString("Windows_Name"))) {
				cmd.append(QConstants.getString("Quote"));
			}
			cmd.append(browser);
			if (System.getProperty(QConstants.getString("os_name")).startsWith(QConstants.getString("Windows_Name"))) {
				cmd.append(QConstants.getString("Quote_Space"));
			} else {
				cmd.append(QConstants.getString("Space"));
			}
			cmd.append(m_HomePage);
			// The command is one string: browser, separator, home page.
			Utilities.run(cmd.toString());
        }
	}
}
