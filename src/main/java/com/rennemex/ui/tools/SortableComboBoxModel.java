package com.rennemex.ui.tools;

import java.util.Arrays;
import java.util.Comparator;

import javax.swing.DefaultComboBoxModel;

/**
 * A combo box model that can sort its items; the selected item stays selected.
 */
public class SortableComboBoxModel extends DefaultComboBoxModel
{
    public void sort(Comparator c)
    {
        Object selected = getSelectedItem();
        Object[] items = new Object[getSize()];

        for (int i = 0; i < items.length; i++)
        {
            items[i] = getElementAt(i);
        }
        Arrays.sort(items, c);

        removeAllElements();
        for (int i = 0; i < items.length; i++)
        {
            addElement(items[i]);
        }
        setSelectedItem(selected);
    }

    /**
     * Sorts by the items' text.
     */
    public void sort()
    {
        sort(new Comparator()
        {
            public int compare(Object o1, Object o2)
            {
                return o1.toString().compareTo(o2.toString());
            }
        });
    }
}
