/*
 * Draws every header cell of a sortable table with one reused button. For each cell it sets the
 * text to the header value and an arrow icon that depends on whether that column is the sorted
 * one. SortControl supplies the sorted column and its direction through setSortColumn.
 */
package com.rennemex.ui.tools;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class SortHeaderRenderer extends JButton
  implements TableCellRenderer
  {
    private Icon m_EmptyIcon = new SortArrowIcon(SortArrowIcon.NONE);
    private Icon m_AscendIcon = new SortArrowIcon(SortArrowIcon.ASCEND);
    private Icon m_DescendIcon = new SortArrowIcon(SortArrowIcon.DESCEND);
    /**
     * Model column index; -1 means no column gets an arrow.
     */
    private int m_SortColumn = -1;
    private boolean m_Ascend = true;

    public SortHeaderRenderer()
    {
      super();
      setHorizontalTextPosition(JLabel.LEFT);
      setMargin(new Insets(1,1,1,1));
    }

    protected void finalize() throws Throwable
    {
      m_AscendIcon = null;
      m_DescendIcon = null;
      m_EmptyIcon = null;
      super.finalize();
    }

    public void setSortIcons(Icon ascend, Icon descend)
    {

    }

    public void setSortColumn(int col, boolean ascend)
    {
      m_SortColumn = col;
      m_Ascend = ascend;
    }

    public Component getTableCellRendererComponent(
      JTable table, Object value, boolean isSelected,
      boolean hasFocus, int row, int column)
    {

      // Converts the view column to a model column so that the arrow stays on the sorted column
      // when columns are dragged into a new order.
      if (table.convertColumnIndexToModel(column) == m_SortColumn)
      {
        if (m_Ascend) {
          setIcon(m_AscendIcon);
        }
        else {
          setIcon(m_DescendIcon);
        }
      }
      else setIcon(m_EmptyIcon);

      // The header value must be non-null, or toString throws a NullPointerException.
      setText(value.toString());
      // The same button is returned for every cell, so each call must set both the icon and the
      // text.
      return this;
    }

    /**
     * Returns 0 when the empty icon is null.
     */
    public int getMaxIconWidth()
    {
      int width = 0;
      if (m_EmptyIcon != null) {
        width = Math.max(width, m_EmptyIcon.getIconWidth());
      }
      return width;
    }

    private class EmptyIcon implements Icon
    {
      private int m_Width = 0;

      public EmptyIcon(int width) {
        m_Width = width;
      }

      public int getIconWidth() {
        return m_Width;
      }

      public int getIconHeight() {
        return 0;
      }

      public void paintIcon(Component c, Graphics g, int x, int y)
      {

      }
    }
  }
