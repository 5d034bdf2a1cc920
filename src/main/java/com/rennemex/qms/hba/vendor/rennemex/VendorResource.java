package com.rennemex.qms.hba.vendor.rennemex;

import java.util.ListResourceBundle;

/**
 * The default vendor bundle, used when a configured vendor bundle cannot be loaded. This
 * vendor overrides nothing.
 */
public class VendorResource extends ListResourceBundle
{
    private static final Object[][] CONTENTS = {};

    public Object[][] getContents()
    {
        return CONTENTS;
    }
}
