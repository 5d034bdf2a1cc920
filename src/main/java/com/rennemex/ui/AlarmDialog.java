/*
 * Shows the alarm log in a modal dialog and keeps it current while it is open. The constructor
 * fills an AlarmTableModel from the AlarmManager singleton, narrowed by the optional pre-filter.
 * It wraps that model in a SortModelAdapter so that header clicks sort the rows, then sizes the
 * columns from their headers and a sample date. While the dialog is open it is registered as an
 * AlarmListener, so new alarms arrive through alarmDetected. Buttons, double-clicks and the window
 * close box all route through the listener methods below, and closing always goes through
 * okPressed, which unregisters the listener before the dialog is disposed.
 */
package com.rennemex.ui;

import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.ui.ExtensionFilter;
import com.rennemex.ui.tools.AlarmsPrintable;
import com.rennemex.ui.tools.DetailsDialog;
import com.rennemex.ui.tools.SortControl;
import com.rennemex.ui.tools.SortHeaderRenderer;
import com.rennemex.ui.tools.SortModelAdapter;
import com.rennemex.util.AlarmEntry;
import com.rennemex.util.AlarmFilter;
import com.rennemex.util.AlarmListener;
import com.rennemex.util.AlarmManager;
import com.rennemex.util.QPageable;
import com.rennemex.util.Trace;
import com.rennemex.util.TypeConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.border.LineBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 *	Modal dialog that shows the alarm log and lets the user clear, export and print it.
 */
public class AlarmDialog extends JDialog implements ActionListener, WindowListener,
AlarmListener, MouseListener {
	private AlarmTableModel		m_AlarmModel = null;
	/**
	 * When null, every alarm is shown and Clear truncates the whole log; otherwise the table and
	 * Clear both act only on entries the filter accepts.
	 */
	private AlarmFilter			m_PreFilter = null;
	private JButton				m_ClearButton = new JButton(QConstants.getString("Clear"));
	private JButton				m_OKButton = new JButton(QConstants.getString("OK"));
	private JButton				m_PrintButton = new JButton(QConstants.getString("Print"));
	private JButton				m_ExportButton = new JButton(QConstants.getString("Export"));

	private JTable				m_AlarmTable = new JTable();

	public AlarmDialog(Frame parentFrame, AlarmFilter preFilter)
	{
		super(parentFrame, QConstants.getString("Alarm_Log"), true);

		m_PreFilter = preFilter;
		JPanel basePanel = new JPanel(new GridBagLayout());
		JPanel tablePanel = new JPanel(new GridLayout());
		{
			JPanel buttonPanel = new JPanel(new GridLayout(1, 3, 4, 0));
			{

	    		JScrollPane scrollPane = new JScrollPane();

				m_AlarmTable.setShowHorizontalLines(false);
				m_AlarmTable.setShowVerticalLines(false);

				// Built empty so that updateTable can fill it before the sorting adapter wraps it.
				m_AlarmModel = new AlarmTableModel(null);
				updateTable();

		    	//Let the user sort the columns, by providing an adapter table
		    	//model that provides the sorting
				SortModelAdapter sma = new SortModelAdapter(m_AlarmModel);

				SortControl sc = new SortControl();
		    	sc.setSortableModel(sma);

		    	// The table's model is the adapter, not m_AlarmModel, so row indices the table
		    	// reports are in sorted view order; mouseClicked relies on this.
		    	m_AlarmTable.setModel(sma);
				//Setup up the sort support
		    	sc.install(m_AlarmTable);

				AlarmRenderer renderer = new AlarmRenderer();

				TableColumnModel columnModel = m_AlarmTable.getColumnModel();
				// At this point the view column order still equals the model order, so the model's
				// column constants can be used as column-model positions.
				TableColumn column = columnModel.getColumn(AlarmTableModel.TIME_STAMP);
				column.setPreferredWidth(175);
				column.setMinWidth(100);
				column.setWidth(175);
				column.setCellRenderer(renderer);

				column = columnModel.getColumn(AlarmTableModel.HOST_NAME);
				column.setPreferredWidth(100);
				column.setMinWidth(50);
				column.setWidth(100);
				column.setCellRenderer(renderer);

				column = columnModel.getColumn(AlarmTableModel.ADAPTER_ID);
				column.setPreferredWidth(75);
				column.setMinWidth(50);
				column.setWidth(75);
				column.setCellRenderer(renderer);

				column = columnModel.getColumn(AlarmTableModel.APPLICATION_TYPE);
				column.setPreferredWidth(100);
				column.setMinWidth(50);
				column.setWidth(100);
				column.setCellRenderer(renderer);

				column = columnModel.getColumn(AlarmTableModel.DESCRIPTION);
				column.setPreferredWidth(200);
				column.setMinWidth(100);
				column.setWidth(200);
				column.setCellRenderer(renderer);


				//Size the columns so they show their header information as well
		    	FontMetrics metrics = getFontMetrics(sc.getRenderer().getFont());
		    	SortHeaderRenderer headerRenderer = sc.getRenderer();
		    	headerRenderer.setSortIcons(SkinConstants.SORT_UP_IMAGE, SkinConstants.SORT_DOWN_IMAGE);
		    	Insets margin = headerRenderer.getMargin();
		    	Insets insets = headerRenderer.getInsets();
		    	// Each column gets at least its header text width plus this pad, which covers the
		    	// sort icon, the margins and the insets, plus 4. For example, an icon width of 10,
		    	// margins of 2+2 and insets of 1+1 give a pad of 20, so a 60-pixel header needs 80
		    	// and raises a 75-pixel column to 80.
		    	int pad = headerRenderer.getMaxIconWidth();
		    	pad += margin.left + margin.right;
		    	pad += insets.left + insets.right;
		    	pad += 4;

		    	int width;
		    	for (int i=0; i < columnModel.getColumnCount(); i++)
		    	{
		    		// Columns created from the model take the model's column name as identifier,
		    		// so the cast to String holds here.
		    		String header = (String)columnModel.getColumn(i).getIdentifier();

		    		if ((metrics != null) && (header != null))
		    		{
			    		width = metrics.stringWidth(header);
			    		width += pad;

						column = columnModel.getColumn(i);
						column.setPreferredWidth(Math.max(column.getPreferredWidth(), width));
						column.setWidth(Math.max(column.getWidth(), width));
		    		}
		    	}

		    	///
		    	//Try to find the largest column message
		    	// As a first measurement, just use the longest possible date
		    	Date longDate = (Date)QConstants.getObject("long_date");
		    	// The width of one formatted sample date is used as a lower bound for the
		    	// time-stamp column, so dates are not cut off.
		    	String longestDate = QConstants.DATE_FORMAT.format(longDate);
	    		width = metrics.stringWidth(longestDate);

				column = columnModel.getColumn(AlarmTableModel.TIME_STAMP);
				column.setPreferredWidth(Math.max(column.getPreferredWidth(), width));
				column.setWidth(Math.max(column.getWidth(), width));


				//Set the overall preferred size so the dialog knows how big to make itself
				Dimension size = new Dimension(columnModel.getTotalColumnWidth(), 400);
				m_AlarmTable.setPreferredScrollableViewportSize(size);


				basePanel.add(tablePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

				tablePanel.add(scrollPane);
	 			scrollPane.getViewport().add(m_AlarmTable);
				// Matches the viewport to the table so the empty area below the last row looks
				// like part of the table.
				scrollPane.getViewport().setBackground(m_AlarmTable.getBackground());


				///
				//Create the layout for the keys (color codes)
				JPanel keyPanel = createKeyPanel();
				GridBagConstraints gbc = new GridBagConstraints();
				gbc.gridy = 1;
				gbc.insets = new Insets(10, 0, 10, 0);
				// Default constraints give the key panel no fill, so it stays at its own size,
				// centred in row 1.
				basePanel.add(keyPanel, gbc);

				basePanel.add(buttonPanel,
					new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(4, 0, 4, 8), 0, 0));
				buttonPanel.add(m_OKButton);
				buttonPanel.add(m_ClearButton);
				buttonPanel.add(m_ExportButton);
				buttonPanel.add(m_PrintButton);
			}

			getContentPane().add(basePanel);
			// Pressing the close box does not hide the window by itself; windowClosing sends it
			// through okPressed so the alarm listener is removed.
			setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

			m_AlarmTable.addMouseListener(this);
			// Registration lasts until okPressed removes it.
			AlarmManager.instance().addAlarmListener(this);
			m_ClearButton.addActionListener(this);
			m_OKButton.addActionListener(this);
			m_ExportButton.addActionListener(this);
			m_PrintButton.addActionListener(this);
			addWindowListener(this);
	    	pack();
		}
	}

	/**
	 *	Creates the panel that shows the color key of the alarm severities.
	 */
	private JPanel createKeyPanel()
	{
		// The labels serve as a colour legend, using the same foreground and background pairs that
		// AlarmRenderer uses for each severity.
		JPanel keyPanel = new JPanel(new GridLayout(1, 4, 8, 0));
		JLabel goodLabel = new JLabel(QConstants.getString("info_alarm"), JLabel.CENTER);
		JLabel badLabel = new JLabel(QConstants.getString("bad_alarm"), JLabel.CENTER);
		JLabel unknownLabel = new JLabel(QConstants.getString("unknown_alarm"), JLabel.CENTER);
		JLabel warningLabel = new JLabel(QConstants.getString("warning_alarm"), JLabel.CENTER);
		goodLabel.setOpaque(true);
		badLabel.setOpaque(true);
		unknownLabel.setOpaque(true);
		warningLabel.setOpaque(true);

		LineBorder border = new LineBorder(Color.black);
		goodLabel.setBorder(border);
		badLabel.setBorder(border);
		unknownLabel.setBorder(border);
		warningLabel.setBorder(border);

		goodLabel.setForeground(AlarmRenderer.INFO_FORE);
		goodLabel.setBackground(AlarmRenderer.INFO_BACK);

		badLabel.setForeground(AlarmRenderer.BAD_FORE);
		badLabel.setBackground(AlarmRenderer.BAD_BACK);

		warningLabel.setForeground(AlarmRenderer.WARN_FORE);
		warningLabel.setBackground(AlarmRenderer.WARN_BACK);

		unknownLabel.setForeground(AlarmRenderer.UKWN_FORE);
		unknownLabel.setBackground(AlarmRenderer.UKWN_BACK);

		keyPanel.add(goodLabel);
		keyPanel.add(unknownLabel);
		keyPanel.add(warningLabel);
		keyPanel.add(badLabel);

		return keyPanel;
	}

	public void clearTable() {
		int result = JOptionPane.showConfirmDialog(this,
			QConstants.getString("clear_alarms_msg"),
			QConstants.getString("clear_alarms_title"),
			JOptionPane.OK_CANCEL_OPTION);
		// Any answer other than OK, including closing the prompt, leaves both the log and the
		// table untouched.
		if (result != JOptionPane.OK_OPTION)
			return;
		AlarmManager alarmManager = AlarmManager.instance();
		// With a pre-filter, only the matching entries are removed from the manager, which matches
		// what this dialog was showing.
		if (m_PreFilter != null)
			alarmManager.removeFilteredEntries(m_PreFilter);
		else
			alarmManager.truncate();
		// The model is emptied directly rather than re-read; a null array makes getRowCount return
		// 0.
		m_AlarmModel.setData(null);
		return;
	}

	public void okPressed()
	{
		// Unregistering before dispose stops alarmDetected from updating a model that is no longer
		// shown.
		AlarmManager.instance().removeAlarmListener(this);
		dispose();
		return;
	}

	public void printPressed()
	{
		AlarmManager alarmManager = AlarmManager.instance();
		// Prints the manager's full entry list; unlike updateTable, it does not pass the entries
		// through m_PreFilter.
		AlarmEntry[] entries = alarmManager.getEntries();
		AlarmsPrintable p = new AlarmsPrintable(entries);
		PrinterJob pj = PrinterJob.getPrinterJob();
		PageFormat format = new PageFormat();
		Paper paper = new Paper();
		double margin = 16;
		// A new Paper defaults to US Letter, 612 by 792 points, so a 16-point margin on each side
		// leaves an imageable area of 580 by 760.
		paper.setImageableArea(margin, margin, paper.getWidth() - margin * 2, paper.getHeight() - margin * 2);
		format.setPaper(paper);
		QPageable pageable = new QPageable(p, format);
		pj.setPageable(pageable);
		// printDialog returns false when the user cancels, and then nothing is printed.
		if (pj.printDialog())
		{
			try
			{
				pj.print();
			}
			catch (PrinterException ex)
			{
				// A failed print is written to standard output and shown to the user.
				System.out.println(ex);
				JOptionPane.showMessageDialog(this, QConstants.getString("Unable_to_complete"),
						QConstants.getString("Print"), JOptionPane.ERROR_MESSAGE);
			}
		 }
	}

	/**
	 * Writes all alarm entries to a CSV file chosen by the user.
	 */
	public void exportPressed()
	{
		int confirm = 0;
		// Choose the export file
		JFileChooser chooser = new JFileChooser(System.getProperty(QConstants
				.getString("user_home")));

		FileFilter[] fileFilters = new FileFilter[1];
		fileFilters[0] = new ExtensionFilter(QConstants
				.getString("Alarm_CSV_File"), new String[]
				{ QConstants.getString("CSV_Ext_Lower"),
						QConstants.getString("CSV_Ext_Upper") });

		// Removing the default filters leaves the CSV filter as the only choice, so the chooser
		// opens showing CSV files.
		chooser.resetChoosableFileFilters();
		for (int i = 0; i < fileFilters.length; i++) {
			chooser.addChoosableFileFilter(fileFilters[i]);
		}
		chooser.setFileFilter(fileFilters[0]);
		chooser.setMultiSelectionEnabled(false);

		int result = chooser.showSaveDialog(this);
		Trace.traceAt(Trace.LEVEL_LOW, "Got the chooser result:  " + result + ", Approve is:  "
				+ JFileChooser.APPROVE_OPTION + ".");

		if (result == JFileChooser.APPROVE_OPTION) {
			File export;

			export = chooser.getSelectedFile();

			Trace.traceAt(Trace.LEVEL_LOW, "getSelectedFile returns " + export);

			//if file doesn't have period, append the extension
			if (export.getName().indexOf(QConstants.getString("Period")) == -1) {
				export = new File(export.getAbsolutePath() + QConstants.getString("CSV_Ext_Lower"));
			}

			FileOutputStream fos = null;
			try {
				//Check if file name exists, prompt to overwrite yes/no
				Trace.traceAt(Trace.LEVEL_TRACE, "The File Name is: " + export.getName());
				// An existing file is replaced only if the user answers Yes; a new file is written
				// without asking.
				if (export.exists()) {
					confirm = JOptionPane.showConfirmDialog(this,
							"Do you want to overwrite the existing file?",
							"Event log", JOptionPane.YES_NO_OPTION);

				} else {
					confirm = JOptionPane.YES_OPTION;
				}

				if (confirm == JOptionPane.YES_OPTION) {
					AlarmManager alarmManager = AlarmManager.instance();
					// Like printing, export writes every entry the manager holds, regardless of
					// m_PreFilter.
					AlarmEntry[] entries = alarmManager.getEntries();
					Trace.traceAt(Trace.LEVEL_LOW, "Going to write out " + entries.length
							+ " entries.");

					fos = new FileOutputStream(export);
					BufferedOutputStream bos = new BufferedOutputStream(fos);

					AlarmEntry entry;

					for (int i = 0; i < entries.length; i++) {
						entry = entries[i];
						StringBuffer buffer = new StringBuffer("");

						// Each entry becomes one newline-terminated line of five comma-separated
						// fields: time stamp, host, adapter ID, application type text and
						// description. The fields are written without quoting.
						buffer.append(entry.getTimeStamp().toString() + ",");
						buffer.append(entry.getHostName() + ",");
						buffer.append(entry.getAdapterID() + ",");
						buffer.append(TypeConstants.getTypeString(entry
								.getApplicationType())
								+ ",");
						buffer.append(entry.getDescription() + "\n");

						// getBytes() encodes with the platform's default charset.
						bos.write(buffer.toString().getBytes());
					}
					bos.flush();
					fos.flush();
					fos.close();
					bos.close();
				}

			} catch (Exception ex) {
				// Any exception while checking, opening or writing the file ends up here, and the
				// error dialog is shown over the main frame rather than this dialog.
				Trace.warn("Error: Unable to export data to file "
						+ export.getName());
				JOptionPane
						.showMessageDialog(MainFrame.instance(),
								"Unable to export data to file "
										+ export.getName(),
								"Alarm Log",
								JOptionPane.ERROR_MESSAGE);
			} finally {
				// A failed write must not leave the file open.
				try {
					if (fos != null) fos.close();
				} catch (IOException ex) {
				}
			}
		}
	}

	/**
	 * Reads the current entries from the manager and, when a pre-filter is set, keeps only those
	 * it accepts before handing them to the model.
	 */
	private void updateTable()
	{
		AlarmManager alarmManager = AlarmManager.instance();
		AlarmEntry[] entries = alarmManager.getEntries();

		//Only show the entries the match the desired filter
		if (m_PreFilter != null)
		{
			entries = m_PreFilter.filterAlarms(entries);
			m_AlarmModel.setData(entries);
		}
		else
		{
			m_AlarmModel.setData(entries);
		}
	}

 	//// AlarmListener
	/**
	 * If there is no filter, or the Alarm matches all of the filter entries, it
	 * is added to the alarm table.  Otherwise there is no need to update the data model.
	 */
	public void alarmDetected(AlarmEntry alarm)
	{
		// addAlarm puts the alarm at row 0 of the underlying model and fires an insert event for
		// that single row.
		if (m_PreFilter == null || m_PreFilter.alarmMatchesFilter(alarm))
			m_AlarmModel.addAlarm(alarm);
	}

	/// ActionListener
	public void actionPerformed(ActionEvent e) {
		// Dispatches on the source's identity; events from any other source are ignored.
		Object target = e.getSource();
		if (target == m_ClearButton)
			clearTable();
		else if (target == m_OKButton)
			okPressed();
		else if (target == m_ExportButton)
			exportPressed();
		else if (target == m_PrintButton)
			printPressed();
		return;
	}


	/// MouseListener
	public void mouseClicked(MouseEvent e)
	{
		// Only double-clicks and higher click counts open details; a click below the last row
		// gives row -1 and is ignored.
		if (e.getClickCount() > 1)
		{
			Point p = e.getPoint();
			int row = m_AlarmTable.rowAtPoint(p);
			if (row > -1)
			{
				// The adapter, not m_AlarmTable's underlying model, is read so that details and
				// navigation follow the order the user sorted the rows into.
				SortModelAdapter sortModel = (SortModelAdapter)m_AlarmTable.getModel();

				DetailsDialog dd = new DetailsDialog(this, QConstants.getString("alarm_details"));
				dd.setLocationRelativeTo(this);

				updateDetailsDialog(dd, sortModel, row);


				// 0 closes the details dialog, 1 moves to the next row, anything else to the previous one
				int code;
				// Every result other than NEXT_PRESSED counts as a move to the previous row. After
				// each move the loop calls display again, with the table selection kept on the
				// same row as the dialog.
				while ((code = dd.display()) != DetailsDialog.CLOSE_PRESSED)
				{
					int conf;

					if (code == DetailsDialog.NEXT_PRESSED)
					{
						// Next on the last row asks before wrapping around: with 5 rows, Next on
						// row 4 prompts, and Yes moves to row 0 while No stays on row 4.
						if (row < m_AlarmTable.getRowCount() - 1)
						{
							row++;
							m_AlarmTable.changeSelection(row, m_AlarmTable.getSelectedColumn(), false, false);
							updateDetailsDialog(dd, sortModel, row);
						}
						else
						{
							conf = JOptionPane.showConfirmDialog(this,
							QConstants.getString("You_Are_At_The_End"),
							QConstants.getString("Alarm_Log"),
							JOptionPane.YES_NO_OPTION);
				 			if(conf == JOptionPane.YES_OPTION)
							{
								row=0;
								m_AlarmTable.changeSelection(row, m_AlarmTable.getSelectedColumn(), false, false);
								updateDetailsDialog(dd, sortModel, row);
							}
						}
					}
					else
					{
						if (row > 0)
						{
							row--;
							m_AlarmTable.changeSelection(row, m_AlarmTable.getSelectedColumn(), false, false);
							updateDetailsDialog(dd, sortModel, row);
						}
						else
						{
							conf=JOptionPane.showConfirmDialog(this,
							QConstants.getString("You_Are_At_The_Beginning"),
							QConstants.getString("Alarm_Log"),
							JOptionPane.YES_NO_OPTION);
				 			if(conf == JOptionPane.YES_OPTION)
							{
								// Previous on row 0 wraps to the last row after a Yes: with 5
								// rows, it moves to row 4.
								row = m_AlarmTable.getRowCount() - 1;
								m_AlarmTable.changeSelection(row, m_AlarmTable.getSelectedColumn(), false, false);
								updateDetailsDialog(dd, sortModel, row);
							}
						}
					}
				}

				// The details dialog is created anew for each double-click and disposed once Close
				// is chosen.
				dd.dispose();
			}
		}
	}

	private void updateDetailsDialog(DetailsDialog dd, SortModelAdapter sortModel, int row)
	{
		// Clearing the text first means a reused dialog shows only the current row.
		dd.setText("");
		dd.append(sortModel.getColumnName(AlarmTableModel.TIME_STAMP));
		dd.append(QConstants.getString("Alarm_Sep_:"));
		dd.append(sortModel.getValueAt(row, AlarmTableModel.TIME_STAMP).toString());
		dd.append(QConstants.getString("Alarm_Sep_n"));
		dd.append(sortModel.getColumnName(AlarmTableModel.HOST_NAME));
		dd.append(QConstants.getString("Alarm_Sep_:"));
		dd.append(sortModel.getValueAt(row, AlarmTableModel.HOST_NAME).toString());
		dd.append(QConstants.getString("Alarm_Sep_n"));
		dd.append(sortModel.getColumnName(AlarmTableModel.ADAPTER_ID));
		dd.append(QConstants.getString("Alarm_Sep_:"));
		dd.append(sortModel.getValueAt(row, AlarmTableModel.ADAPTER_ID).toString());
		dd.append(QConstants.getString("Alarm_Sep_n_n"));
		dd.append(sortModel.getColumnName(AlarmTableModel.DESCRIPTION));
		dd.append(QConstants.getString("Alarm_Sep_n"));
		// The model's description column holds the whole AlarmEntry, so this text is that entry's
		// toString().
		dd.append(sortModel.getValueAt(row, AlarmTableModel.DESCRIPTION).toString());
	}

	public void mousePressed(MouseEvent e) { }
	public void mouseReleased(MouseEvent e) { }
	public void mouseExited(MouseEvent e) { }
	public void mouseEntered(MouseEvent e) { }


	/// WindowListener
	public void windowClosing(WindowEvent e)				{ okPressed(); }
	/**
	 * Of the window events, only windowClosing does anything.
	 */
	public void windowOpened(WindowEvent e)					{ }
	public void windowClosed(WindowEvent e)					{ }
	public void windowActivated(WindowEvent e)				{ }
	public void windowDeactivated(WindowEvent e)			{ }
	public void windowIconified(WindowEvent e)				{ }
	public void windowDeiconified(WindowEvent e)			{ }

}
