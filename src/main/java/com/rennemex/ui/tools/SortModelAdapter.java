/*
 * Presents a TableModel in sorted row order without moving its data, using an index array that
 * maps each displayed row to an underlying row. Reads, writes and editability checks go through
 * mapRow. sort rearranges only the index array and then fires a data change. Changes in the
 * underlying model trigger a re-sort through tableChanged.
 */
package com.rennemex.ui.tools;

import java.util.Date;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class SortModelAdapter extends AbstractTableModel
      implements TableModelListener
{
  private TableModel m_TableModel = null;

  /**
   * m_Indices[displayRow] is the underlying row shown at that position; it is null until the first
   * sort.
   */
  private int []
                 m_Indices = null;

  /**
   * -1 until a valid sort; sort ignores -1, so changes arriving before any sort do not reorder the
   * rows.
   */
  private int m_SortColumn = -1;

  private boolean
                 m_SortAscend;

  public SortModelAdapter(TableModel model)
  {
    m_TableModel = model;
    if (m_TableModel != null)
    {
      m_TableModel.addTableModelListener(this);
    }
  }

  protected void finalize() throws Throwable
  {
    if (m_TableModel != null)
    {
      m_TableModel.removeTableModelListener(this);
      m_TableModel = null;
    }
    super.finalize();
  }

  public void setValueAt(Object value, int row, int col)
  {
    if (m_TableModel != null)
    {
      m_TableModel.setValueAt(value, mapRow(row), col);
    }
  }

  public Class getColumnClass(int col)
  {
    if (m_TableModel != null)
    {
      return m_TableModel.getColumnClass(col);
    }
    else
      return String.class;
  }

  public int getColumnCount()
  {
    return (m_TableModel != null ? m_TableModel.getColumnCount() : 0);
  }

  public String getColumnName(int col)
  {
    if (m_TableModel != null)
    {
      return m_TableModel.getColumnName(col);
    }
    else
    {
      return "";
    }
  }

  public boolean isSortAscend()
  {
    return m_SortAscend;
  }

  public int getRowCount()
  {
    return (m_TableModel != null ? m_TableModel.getRowCount() : 0);
  }

  public Object getValueAt(int row, int col)
  {
    if (m_TableModel != null)
    {
      return m_TableModel.getValueAt(mapRow(row), col);
    }
    else
    {
      return null;
    }
  }

  public boolean isCellEditable(int row, int col)
  {
    return (m_TableModel != null &&
            m_TableModel.isCellEditable(mapRow(row), col));
  }

  public void sort(int col, boolean ascend)
  {
    // An invalid column leaves the order and the stored column unchanged.
    if (col < 0 || col >= getColumnCount())
    {
      return;
    }

    m_SortColumn = col;
    m_SortAscend = ascend;

    // The array is rebuilt only when the row count changes, so an existing order is the starting
    // point for the next sort.
    checkIndices();

    int iRows = getRowCount();
    int k = 0;
    int tmp = 0;

    // selection sort over the row index mapping
    for (int i=0; i<iRows-1; i++)
    {
      // Selection sort: comparisons read through the current mapping, and the swap happens after
      // the inner loop. For example, values 3,1,2 give indices 1,0,2 after i=0 and 1,2,0 after
      // i=1, so the rows read 1,2,3.
      k = i;
      for (int j=i+1; j<iRows; j++)
      {
        if (m_SortAscend)
        {
          if (compare(m_SortColumn, j, k) < 0)
          {
            k = j;
          }
        }
        else
        {
          if (compare(m_SortColumn, j, k) > 0)
          {
            k = j;
          }
        }
      }

      tmp = m_Indices[i];
      m_Indices[i] = m_Indices[k];
      m_Indices[k] = tmp;
    }
    fireTableDataChanged();
  }

  private int compare(int col, int row1, int row2)
  {
    Object obj1 = getValueAt(row1, col);
    Object obj2 = getValueAt(row2, col);

    // A null first value counts as smaller, even when both values are null.
    if (obj1 == null)
    {
      return -1;
    }
    if (obj2 == null)
    {
      return 1;
    }

    Class c = getColumnClass(col);
    // Only classes whose direct superclass is Number, such as Integer or Double, are compared
    // numerically; a column whose class is Number itself falls through to text comparison.
    if (c.getSuperclass() == Number.class)
    {
      return compare((Number)obj1, (Number)obj2);
    }
    else if (c == Date.class)
    {
      return compare((Date)obj1, (Date)obj2);
    }
    else if (c == Boolean.class)
    {
      return compare((Boolean)obj1, (Boolean)obj2);
    }
    else
    {
      // Text comparison puts "10" before "9".
      return obj1.toString().compareTo(obj2.toString());
    }
  }

  private int compare(Number n1, Number n2)
  {
    // Equal values return -1, never 0.
    if (n1.doubleValue() > n2.doubleValue())
    {
      return 1;
    }
    else
      return -1;
  }

  private int compare(Boolean b1, Boolean b2)
  {
    // The result depends only on b1: true gives 1 and false gives -1.
    if (b1.booleanValue())
    {
      return 1;
    }
    else
      return -1;
  }

  private int compare(Date d1, Date d2)
  {
    if (d1.getTime() > d2.getTime())
    {
      return 1;
    }
    else
      return -1;
  }

  private void checkIndices()
  {
    int count = getRowCount();
    // For 3 rows this builds the identity mapping 0,1,2.
    if (m_Indices == null || m_Indices.length != count)
    {
      m_Indices = new int[count];
      for (int i=0; i<count; i++)
      {
        m_Indices[i] = i;
      }
    }
  }

  public int mapRow(int row)
  {
    int mappedRow = row;
    // A row of -1, or one past the end of the array, is returned as given.
    if (m_Indices != null &&
        m_Indices.length > row &&
        row != -1)
    {
      mappedRow = m_Indices[row];
    }
    return mappedRow;
  }

  // TableModelListener interface
  public void tableChanged(TableModelEvent tme)
  {
    // When a sort has been set, this re-sort fires its own data change.
    sort(m_SortColumn, m_SortAscend);
    // Once sorted, sort has reported every row as changed and the event's row numbers are
    // underlying-model rows, so only a change of the columns is passed on then.
    if (m_SortColumn == -1 || tme.getFirstRow() == TableModelEvent.HEADER_ROW)
    {
      fireTableChanged(tme);
    }
    // Resizes the mapping when the row count changed but no sort ran, so mapRow does not use a
    // stale array.
    checkIndices();
  }
}
