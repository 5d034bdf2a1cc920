/*
 * Filters a Swing file chooser's listing. Directories always pass so the user can still move
 * through folders, and a file passes when its name ends with any of the given extensions, tested
 * case-sensitively with endsWith.
 */
package com.rennemex.qms.hba.ui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows folders and the files ending in one of the extensions.
 */
public class ExtensionFilter extends FileFilter
{
    private String m_Description;
    private String[] m_Extensions;

    public ExtensionFilter(String description, String[] extensions)
    {
        m_Description = description;
        m_Extensions = extensions;
    }

    public boolean accept(File f)
    {
        if (f.isDirectory())
        {
            return true;
        }
        // An extension given without a dot also matches a longer ending, so "txt" accepts
        // "notatxt". An empty array accepts no files.
        for (int i = 0; i < m_Extensions.length; i++)
        {
            if (f.getName().endsWith(m_Extensions[i]))
            {
                return true;
            }
        }
        return false;
    }

    public String getDescription()
    {
        return m_Description;
    }
}
