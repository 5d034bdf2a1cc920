/*
 * Lets the user sort a JTable by clicking its column headers, keeping a SortModelAdapter and a
 * SortHeaderRenderer in step. A left click pressed and released over the same header sorts that
 * column, flipping the direction when it is already the sorted column. A right click opens a menu
 * whose Ascending and Descending items sort the column that was clicked. Each change sorts the
 * model, records the column and direction in the renderer, and repaints the header.
 * setSortableModel must be called before either install method, because both sort the model right
 * away.
 */
package com.rennemex.ui.tools;

import com.rennemex.QConstants;
import com.rennemex.util.Utilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class SortControl extends MouseAdapter
  implements ActionListener
  {
    /**
     * Popup shown on a right-button release; its two items send their clicks to actionPerformed.
     */
    private JPopupMenu m_Menu = null;
    private JMenuItem m_AscendMenu = null;
    private JMenuItem m_DescendMenu = null;
    private JTable m_Table = null;
    private SortModelAdapter m_SortModel = null;
    private SortHeaderRenderer m_Renderer = null;
    /**
     * Model index of the column now sorted; mouseReleased compares it with the clicked column to
     * decide whether to flip or restart ascending.
     */
    private int m_SortColumn = 0;
    private boolean sortedColumnAscending = true;
    /**
     * Model index of the column under the last click, read later by actionPerformed when a menu
     * item is chosen.
     */
    private int m_PopupColumn = -1;
    /**
     * View index of the column where the left button went down; mouseReleased sorts only if the
     * release lands on this same column.
     */
    private int vColStart = 0;


    public SortControl()
    {
      super();
      m_Menu = new JPopupMenu();

      m_AscendMenu = new JMenuItem(QConstants.getString("sort_ascend"));
      m_DescendMenu = new JMenuItem(QConstants.getString("sort_descend"));
      m_Menu.add(m_AscendMenu);
      m_Menu.add(m_DescendMenu);

      m_AscendMenu.addActionListener(this);
      m_DescendMenu.addActionListener(this);
    }

    protected void finalize() throws Throwable
    {
      m_Menu = null;
      m_AscendMenu = null;
      m_DescendMenu = null;
      m_Table = null;
      m_SortModel = null;
      m_Renderer = null;
      super.finalize();
    }

    /**
     * Sorts model column 0 in the direction given by the configured property and sets the renderer
     * on every column the table has now. Columns added later do not get the renderer.
     */
    public void install(JTable table)
    {
      if (table != null)
      {
        table.getTableHeader().addMouseListener(this);
        m_Table = table;
        m_Renderer = new SortHeaderRenderer();

        // Apply the initial sort order from the configured property,
        // starting with the first column
        if (Utilities.getProperty(QConstants.getString("node_option_logs_sort_accending")).equalsIgnoreCase(QConstants.getString("true")))
        {
          // Sort ascending
          sortedColumnAscending = true;
          m_SortModel.sort(0, true);
          m_Renderer.setSortColumn(0,true);
        }
        else
        {
          // Sort descending
          sortedColumnAscending = false;
          m_SortModel.sort(0, false);
          m_Renderer.setSortColumn(0,false);
        }
        Enumeration columns = table.getColumnModel().getColumns();
        TableColumn tc = null;
        while (columns.hasMoreElements())
        {
          tc = (TableColumn) columns.nextElement();
          tc.setHeaderRenderer(m_Renderer);
        }
      }
    }

    /**
     * Unlike the one-argument form, this also makes the renderer the header's default and seeds
     * both the press column and the sorted column with iColumn. A first left click on that column
     * therefore flips the direction.
     */
    public void install(JTable table, int iColumn)
    {
      if (table != null)
      {
        vColStart = iColumn;
        m_SortColumn = iColumn;
        table.getTableHeader().addMouseListener(this);
        m_Table = table;
        m_Renderer = new SortHeaderRenderer();
        table.getTableHeader().setDefaultRenderer(m_Renderer);

        // Apply the initial sort order from the configured property,
        // starting with the given column
        if (Utilities.getProperty(QConstants.getString("node_option_logs_sort_accending")).equalsIgnoreCase(QConstants.getString("true")))
        {
          // Sort ascending
          sortedColumnAscending = true;
          m_SortModel.sort(iColumn, true);
          m_Renderer.setSortColumn(iColumn, true);
        }
        else
        {
          // Sort descending
          sortedColumnAscending = false;
          m_SortModel.sort(iColumn, false);
          m_Renderer.setSortColumn(iColumn, false);
        }
        Enumeration columns = table.getColumnModel().getColumns();
        TableColumn tc = null;
        while (columns.hasMoreElements())
        {
          tc = (TableColumn) columns.nextElement();
          tc.setHeaderRenderer(m_Renderer);
        }
      }
    }

    /**
     * Removes only the mouse listener; the header renderers stay in place.
     */
    public void uninstall(JTable table)
    {
      if (table != null)
        table.getTableHeader().removeMouseListener(this);
    }

  public void setSortableModel(SortModelAdapter sma)
  {
    m_SortModel = sma;
  }

  public SortHeaderRenderer getRenderer()
  {
    return m_Renderer;
  }


  // ActionListener interface
  public void actionPerformed(ActionEvent e)
  {
    Object obj = e.getSource();
    // Any source other than the Ascending item counts as descending.
    boolean ascend = (obj == m_AscendMenu);
    m_SortColumn = m_PopupColumn;
    sortedColumnAscending = ascend;
    m_SortModel.sort(m_SortColumn, ascend);
    m_Renderer.setSortColumn(m_SortColumn, ascend);
    m_Table.getTableHeader().repaint();
  }

  public void mouseReleased(MouseEvent e)
  {
  // if left mouse button released then toggle the sort order
  if(e.getModifiers()==InputEvent.BUTTON1_MASK)
  {
    // The modifiers must equal the button mask exactly, so a click made while Shift or Ctrl is
    // held does not sort.
    int vCol = m_Table.columnAtPoint(e.getPoint());
    // only sort when released over the column it was pressed on
    if (vCol != vColStart) return;

    m_PopupColumn = m_Table.convertColumnIndexToModel(vCol);

    // For example, with column 2 sorted ascending, a second click on it sorts descending, while a
    // click on column 3 sorts that column ascending.
    if (m_SortColumn == m_PopupColumn)
      sortedColumnAscending = !sortedColumnAscending;
    else
      sortedColumnAscending = true;

    m_SortColumn = m_PopupColumn;
    m_Renderer.setSortColumn(m_SortColumn, sortedColumnAscending);
		m_Table.getTableHeader().repaint();

    m_SortModel.sort(m_SortColumn, sortedColumnAscending);

    m_Renderer.setSortColumn(m_SortColumn, sortedColumnAscending);

    m_Table.getTableHeader().repaint();

    }
    // if right mouse button pressed then popup menu
    else if(e.getModifiers()==InputEvent.BUTTON3_MASK )
    {
      // Records the model column so that the menu item chosen later sorts this column.
      int vCol = m_Table.columnAtPoint(e.getPoint());
      m_PopupColumn = m_Table.convertColumnIndexToModel(vCol);
      m_Menu.show(m_Table, e.getX(), e.getY());
    }
  }

 /**
   * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
   */
  public void mousePressed(MouseEvent e)
  {
    // remember the column where the left mouse button was pressed
    if(e.getModifiers()==InputEvent.BUTTON1_MASK)
    {
      // Stores a view index, so it is compared with the view index found on release, not with a
      // model index.
      vColStart = m_Table.columnAtPoint(e.getPoint());
    }
  }
}
