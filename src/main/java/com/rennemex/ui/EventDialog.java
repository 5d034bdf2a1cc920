package com.rennemex.ui;

import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.ui.ExtensionFilter;
import com.rennemex.ui.tools.DetailsDialog;
import com.rennemex.ui.tools.EventsPrintable;
import com.rennemex.ui.tools.SortControl;
import com.rennemex.ui.tools.SortHeaderRenderer;
import com.rennemex.ui.tools.SortModelAdapter;
import com.rennemex.util.EventEntry;
import com.rennemex.util.EventLogListener;
import com.rennemex.util.EventManager;
import com.rennemex.util.QPageable;
import com.rennemex.util.SeverityConstants;
import com.rennemex.util.Trace;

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

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This class manage system events.
 */
public class EventDialog extends JDialog implements ActionListener, WindowListener, EventLogListener, MouseListener
{
    /**
     * Raw model, kept so events and clears reach the data directly. The table itself shows this
     * model wrapped in a SortModelAdapter.
     */
    private EventTableModel m_EventModel = null;
    private JButton m_ClearjButton = new JButton();
    private JButton m_OKjButton = new JButton();
    private JTable m_EventTable = new JTable();
    private JButton m_PrintButton = new JButton(QConstants.getString("Print"));
    private JButton m_ExportButton = new JButton(QConstants.getString("Export"));
    /**
     * Constructs a new EventDialog to display event entries.  The dialog
     * is modal and includes buttons to exit the dialog and to clear existing
     * event entries.
     * @param frame Frame that owns this dialog.
     */
    public EventDialog( Frame frame )
    {
        super( frame, QConstants.getString("Event_Log_Name"), true);    /*$NON-NLS-1$*/
        JPanel mainPanel = new JPanel(new GridBagLayout());
        JPanel tablePanel = new JPanel(new GridLayout());
        JPanel buttonPanel = new JPanel(new GridLayout(1, 3, 4, 0));
        JScrollPane eventScrollPane = new JScrollPane();
        this.m_ClearjButton.setText(QConstants.getString("Clear")); /*$NON-NLS-1$*/
        this.m_OKjButton.setText(QConstants.getString("OK"));       /*$NON-NLS-1$*/
        m_EventTable.setShowHorizontalLines(false);
        m_EventTable.setShowVerticalLines(false);
        // Seeded with the manager's entries at construction time. Events logged later arrive one
        // at a time through eventLogged.
        m_EventModel = new EventTableModel(EventManager.instance().getEntries());
        m_EventTable.setModel(m_EventModel);
        //Now wrap the EventModel with a SortModelAdapter to get Column Sorting
        SortModelAdapter sma = new SortModelAdapter(m_EventModel);
        SortControl sc = new SortControl();
        sc.setSortableModel(sma);
        // From here on m_EventTable.getModel() returns the adapter, not m_EventTable's raw model.
        // mouseClicked casts to SortModelAdapter and relies on this.
        m_EventTable.setModel(sma);
        sc.install(m_EventTable);
        m_EventTable.setIntercellSpacing(new Dimension(0, 0));
        //Set the column Widths
        TableColumnModel tcm = m_EventTable.getColumnModel();
        // TYPE, TIME_STAMP and MESSAGE are model indexes. They are used as column-model indexes
        // here because nothing has reordered the columns yet.
        TableColumn tc = tcm.getColumn(EventTableModel.TYPE);
        tc.setPreferredWidth(60);
        tc.setMinWidth(60);
        tc.setWidth(60);
        tc = tcm.getColumn(EventTableModel.TIME_STAMP);
        tc.setPreferredWidth(200);
        tc.setWidth(200);
        tc = tcm.getColumn(EventTableModel.MESSAGE);
        tc.setPreferredWidth(340);
        tc.setWidth(340);
        // The tricky computation of maximum size for headers given a format, image
        // labels, margins, and insets.
        FontMetrics fm = getFontMetrics(sc.getRenderer().getFont());
        SortHeaderRenderer shr = sc.getRenderer();
        shr.setSortIcons(SkinConstants.SORT_UP_IMAGE, SkinConstants.SORT_DOWN_IMAGE);
        Insets margin = shr.getMargin();
        Insets insets = shr.getInsets();
        //Determine the size of the largest image
        int pad = shr.getMaxIconWidth();
        pad += margin.left + margin.right;                                      
        pad += insets.left + insets.right;
        //Account for hspace
        pad += 4;
        int width;
        for (int i=0; i< tcm.getColumnCount(); i++)                    
        {
            // Columns built from the model have no explicit identifier, so getIdentifier falls
            // back to the header value, which is the text being measured.
            String identifier = (String)tcm.getColumn(i).getIdentifier();
            if (fm != null && identifier != null)                              
            {
                width = fm.stringWidth(identifier) + pad;                      
                tc = tcm.getColumn(i);
                // Math.max only ever widens the fixed widths set above; it never narrows them.
                tc.setPreferredWidth(Math.max(tc.getPreferredWidth(), width));
                tc.setWidth(Math.max(tc.getWidth(), width));
            }
        }
        // Widen the time column to fit the longest date.
        Date longDate = (Date)QConstants.getObject("long_date");    /*$NON-NLS-1$*/
        String longestDate = QConstants.DATE_FORMAT.format(longDate);
        width = fm.stringWidth(longestDate);
        tc = tcm.getColumn(EventTableModel.TIME_STAMP);
        tc.setPreferredWidth(Math.max(tc.getPreferredWidth(), width));
        tc.setWidth(Math.max(tc.getWidth(), width));
        // The viewport is as wide as all columns together and 400 px tall, so no horizontal
        // scrolling is needed at the initial size.
        Dimension size = new Dimension(tcm.getTotalColumnWidth(), 400);
        m_EventTable.setPreferredScrollableViewportSize(size);
        // Renderer for the severity icon
        m_EventTable.setDefaultRenderer(Icon.class, new SeverityCellRenderer());
        // Renderer for the time stamps
        m_EventTable.setDefaultRenderer(Date.class, new EventDateRenderer());
        tablePanel.add(eventScrollPane);
        eventScrollPane.getViewport().add(m_EventTable);
        // Matches the empty area below the last row to the table's own background.
        eventScrollPane.getViewport().setBackground(m_EventTable.getBackground());
        mainPanel.add(tablePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // Weighty 0 gives all extra height to the table; fill NONE keeps the buttons at their
        // preferred size.
        mainPanel.add(buttonPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(4, 8, 4, 8), 0, 0));
        buttonPanel.add(this.m_OKjButton);
        buttonPanel.add(this.m_ClearjButton);
        buttonPanel.add(this.m_ExportButton);
        buttonPanel.add(this.m_PrintButton);
        getContentPane().add(mainPanel);
        // The window close box must not dispose directly. windowClosing routes it through
        // okPressed, so the listener is always removed before dispose.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        // Add listener to manager.
        EventManager.instance().addEventLogListener(this);
        // Add button listeners.
        this.m_ClearjButton.addActionListener(this);
        this.m_OKjButton.addActionListener(this);
        this.m_ExportButton.addActionListener(this);
        this.m_PrintButton.addActionListener(this);
        m_EventTable.addMouseListener(this);
        addWindowListener(this);
        pack();
    }
    /**
     * Clears the current contents of the event table.  This method 
     * display a prompt to make sure the user really wants to do this.
     */
    private void clearTable()
    {
        // Only OK truncates. Cancel and closing the prompt (CLOSED_OPTION) both leave the log
        // unchanged.
        int result = JOptionPane.showConfirmDialog(this, QConstants.getString("clear_events_msg")
			, QConstants.getString("clear_events_title"), JOptionPane.OK_CANCEL_OPTION);
        // If user cancelled then return.
        if ( result != JOptionPane.OK_OPTION )
        {
                return;
        }
        // Clear the manager.
        EventManager.instance().truncate();
        // Clear model.
        m_EventModel.setData(null);
    }
    /**
     * Stops listening for events and removes the dialog from the UI.
     */
    private void okPressed()
    {
        EventManager.instance().removeEventLogListener(this);
        dispose();
    }
    /**
     * Called when the underlying Event Manager has a new Event.  This
     * method forwards the event to the model.
     * @param e entry containing new event.
     */
    public void eventLogged(EventEntry e)
    {
        m_EventModel.addEvent(e);
    }
    public void printPressed()
    {
        // Prints the manager's current entries, not the table's sorted order.
        EventEntry[] eventList = EventManager.instance().getEntries();
        EventsPrintable p = new EventsPrintable(eventList);
        PrinterJob pj = PrinterJob.getPrinterJob();
        PageFormat pf = new PageFormat();
        Paper paper = new Paper();
        // 16 pt margins on every side. On the default Paper (612 x 792 pt), the imageable area is
        // 580 x 760.
        double margin = 16;
        paper.setImageableArea(margin, margin,
                               paper.getWidth() - margin*2,
                               paper.getHeight() - margin*2);
        pf.setPaper(paper);
        QPageable pageable = new QPageable(p, pf);
        pj.setPageable(pageable);
        // A false return means the user cancelled, and nothing is printed. A print failure is
        // written to standard output and shown to the user.
        if (pj.printDialog())
        {
            try
            {
                pj.print();
            } catch (PrinterException ex)
            {
                System.out.println(ex);
                JOptionPane.showMessageDialog(this, QConstants.getString("Unable_to_complete"),
                                              QConstants.getString("Print"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }
    /**
     * The exportPressed method writes the Event Log history into the given 
     * File name specified by the user as a CSV file.
     */
    public void exportPressed()
    {
        int dialogResult = 0;
        String fileToUse = null;
        // Opens in the directory named by the system property whose key is read from QConstants.
        JFileChooser chooser = new JFileChooser(System.getProperty(QConstants.getString("user_home"))); 
        FileFilter filters[] = {
            new ExtensionFilter(QConstants.getString("Event_CSV_File_CSV_"),    /*$NON-NLS-1$*/
                new String[] { QConstants.getString("_csv"), QConstants.getString("_CSV") })     /*$NON-NLS-1$*/
        };
        chooser.resetChoosableFileFilters();
        for (int i = 0; i < filters.length; i++)
        {
            chooser.addChoosableFileFilter(filters[i]);
        }
        chooser.setFileFilter(filters[0]);
        chooser.setMultiSelectionEnabled(false);
        int result = chooser.showSaveDialog(this);
        
        Trace.traceAt(Trace.LEVEL_LOW,  "Got the chooser result:  " + 
            result + ", Approve is:  " + JFileChooser.APPROVE_OPTION +  ".");
        if (result == JFileChooser.APPROVE_OPTION)
        { 
          File f = chooser.getSelectedFile();
          //Make sure the file has an extension of .csv
          if (f.getName().indexOf(QConstants.getString("KEY_.")) == -1)                   
          {
              f = new File(f.getAbsolutePath() + QConstants.getString("_csv"));    
          }
          // Only the bare name is kept, for the trace and error messages.
          fileToUse = f.getName();
          Trace.traceAt(Trace.LEVEL_LOW,  
                         "getSelectedFile returns " + f);
          FileOutputStream fileOut = null;
          try
          {
              Trace.traceAt(Trace.LEVEL_TRACE,
                             "The File Name is: " + fileToUse);
                
              // If file name already exists on disk, confirm the overwrite.
              if(f.exists())
              {
                  dialogResult = JOptionPane.showConfirmDialog(this, 
                           QConstants.getString("Do_you_want_to"),   /*$NON-NLS-1$*/
                           QConstants.getString("Event_log"),  /*$NON-NLS-1$*/
                           JOptionPane.YES_NO_OPTION);
              }
              else
              {
                  // No old file, so just let it continue.
                  dialogResult = JOptionPane.YES_OPTION;
              }
              //Write the event log history file.
              if(dialogResult == JOptionPane.YES_OPTION)
              {
                  // Retrieve stored events.
                  EventEntry[] eventList = EventManager.instance().getEntries();
                  Trace.traceAt(Trace.LEVEL_LOW, "Going to write out " + eventList.length
                            +  " entries." );
                  fileOut = new FileOutputStream(f);
                  BufferedOutputStream out = new BufferedOutputStream(fileOut);
                  EventEntry entry=null;
                  StringBuffer writebuff = null;
                  for(int i=0; i< eventList.length; i++)
                  {
                      entry = eventList[i];
					  writebuff = new StringBuffer("");
                      // Severity codes 2, 0, 3 and 1 each get a label field. Any other code writes
                      // no label, so that line starts with the time stamp.
                      if(entry.getSeverity() == SeverityConstants.BAD_EVENT)
                      {
						  writebuff.append(SeverityConstants.BAD_EVENT_STR
							  + QConstants.getString("KEY_,"));                       
                      }
                      else if(entry.getSeverity() == SeverityConstants.INFORMATION_EVENT)
                      {
                          writebuff.append(SeverityConstants.INFORMATION_EVENT_STR
							  + QConstants.getString("KEY_,")); 
                      }
                      else if(entry.getSeverity() == 3)
                      {
						  writebuff.append(SeverityConstants.UNKNOWN_EVENT_STR
							  + QConstants.getString("KEY_,") );              
                      }
                      else if(entry.getSeverity() == SeverityConstants.WARNING_EVENT)
                      {
						  writebuff.append(SeverityConstants.WARNING_EVENT_STR
							  + QConstants.getString("KEY_,"));   
                      }
                      // Each field is followed by the KEY_, separator, and each entry ends with
                      // _n. getBytes uses the platform default charset.
                      writebuff.append(entry.getTimeStamp().toString()
						  + QConstants.getString("KEY_,"));  
                      writebuff.append(entry.getDescription() + QConstants.getString("_n")); /*$NON-NLS-1$*/
                      out.write(writebuff.toString().getBytes());
                  }
                  out.flush();
                  fileOut.flush();
                  // Close the file.
                  fileOut.close();
                  out.close();
              }
          }
          catch (Exception e)
          {
              Trace.warn("Error: Unable to export data to file " + fileToUse); //$NON-NLS-1$
              //Need to give user an indication the file can't be saved
              JOptionPane.showMessageDialog(MainFrame.instance(),
                   QConstants.getString("Event_Log_Unable_Export") + fileToUse, /*$NON-NLS-1$*/
                   QConstants.getString("Event_Log"), JOptionPane.ERROR_MESSAGE); /*$NON-NLS-1$*/
          }
          finally
          {
              // A failed write must not leave the file open.
              try
              {
                  if (fileOut != null) fileOut.close();
              }
              catch (IOException ex)
              {
              }
          }
        }
    }
   
    /*
    * Invoked when an action occurs.
    */
    public void actionPerformed(ActionEvent e)
    {
        Object obj = e.getSource();
        if (obj == m_OKjButton)
        {
            okPressed();
        }
        else if (obj == m_ClearjButton)
        {
            clearTable();
        }
        else if (obj == m_ExportButton)
        {
            exportPressed();
        }
        else if (obj == m_PrintButton)
        {
            printPressed();
        }
    } 
    /*
     * Shows the details of an event when its row is double clicked.
     */
    public void mouseClicked(MouseEvent e) 
    {
        // Only double clicks act. rowAtPoint returns -1 below the last row, so those clicks are
        // ignored.
        int row;
        //Verify double clicked mouse button                                                        
        if( e.getClickCount() > 1)                          
        {   
            //Verify in a Row        
            Point p = e.getPoint();
            row= m_EventTable.rowAtPoint(p);
            if (row > -1)
            {
                // row is a view row index. Details are read through the adapter with the same index,
                // so they match the row as currently sorted.
                //Get Source for name and description                        
                SortModelAdapter ml = (SortModelAdapter)m_EventTable.getModel();
                DetailsDialog nameDetail = new DetailsDialog(this,QConstants.getString("event_details"));    /*$NON-NLS-1$*/
                nameDetail.setLocationRelativeTo(this);
                updateDetailsDialog(nameDetail,ml,row);
                // 0 closes, 1 moves to the next entry, anything else to the previous one
                while(true) 
                {
                    int ret = nameDetail.display();
                    if (ret == DetailsDialog.CLOSE_PRESSED) 
                    {
                        break;
                    }
                    else if (ret == DetailsDialog.NEXT_PRESSED) 
                    {
                        // At the last row, "next" asks before wrapping to row 0. Declining
                        // redisplays the same entry.
                        if(row < (m_EventTable.getRowCount() - 1) )
                        {
                            row++;
                            m_EventTable.changeSelection(row, 
                                                       m_EventTable.getSelectedColumn(), false, false);
                            updateDetailsDialog(nameDetail,ml,row);
                        }
                        else
                        {
                            ret = JOptionPane.showConfirmDialog(this, 
                                   QConstants.getString("You_are_at_the_end_Do"), /*$NON-NLS-1$*/
                                   QConstants.getString("Event_log"),                          /*$NON-NLS-1$*/
                                   JOptionPane.YES_NO_OPTION);
                            if (ret == JOptionPane.YES_OPTION) 
                            {
                                row = 0;
                                m_EventTable.changeSelection(row, m_EventTable.getSelectedColumn(), false, false);
                                updateDetailsDialog(nameDetail,ml,row);
                            }
                        }
                    }
                    else
                    {
                        // At row 0, "previous" asks before wrapping to the last row. Declining
                        // redisplays the same entry.
                        if(row > 0 )
                        {
                            row--;
                            m_EventTable.changeSelection(row, m_EventTable.getSelectedColumn(), false, false);
                            updateDetailsDialog(nameDetail,ml,row);
                        }
                        else
                        {
                            ret = JOptionPane.showConfirmDialog(this, 
                                   QConstants.getString("You_are_at_the"),  /*$NON-NLS-1$*/
                                   QConstants.getString("Event_log"),              /*$NON-NLS-1$*/
                                   JOptionPane.YES_NO_OPTION);
                            if (ret == JOptionPane.YES_OPTION) 
                            {
                                row = m_EventTable.getRowCount() - 1;
                                m_EventTable.changeSelection(row, m_EventTable.getSelectedColumn(), false, false);
                                updateDetailsDialog(nameDetail,ml,row);
                            }
                        }
                    }
                }
                nameDetail.dispose();
            }
        }              
    }
    /**
     * Rewrites the dialog text as two lines, time then message; the severity is not shown.
     * toString() requires both cell values to be non-null.
     */
    private void updateDetailsDialog(DetailsDialog diag,SortModelAdapter ml,int row) 
    {
        diag.setText("");
        diag.append(ml.getColumnName(EventTableModel.TIME_STAMP));          
        diag.append(QConstants.getString("KEY_:_One"));                                                     
        diag.append(ml.getValueAt(row, EventTableModel.TIME_STAMP).toString());     
        diag.append(QConstants.getString("_n"));                                                  
        diag.append(ml.getColumnName(EventTableModel.MESSAGE));               
        diag.append(QConstants.getString("KEY_:_One"));                                                       
        diag.append(ml.getValueAt(row, EventTableModel.MESSAGE).toString());  
    }
    /**
     * Invoked when a mouse button has been pressed on a component.
     * @param e Event informaton.
     */
    public void mousePressed(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
    public void mouseEntered(MouseEvent e) {}
    /**
     * Closing the window follows the same path as OK, so the listener is always removed.
     */
    public void windowClosing(WindowEvent e) {okPressed();}
    public void windowOpened(WindowEvent e) {}
    public void windowClosed(WindowEvent e) {}
    public void windowActivated(WindowEvent e){}
    public void windowDeactivated(WindowEvent e){}
    public void windowIconified(WindowEvent e){}
    public void windowDeiconified(WindowEvent e){}
}
