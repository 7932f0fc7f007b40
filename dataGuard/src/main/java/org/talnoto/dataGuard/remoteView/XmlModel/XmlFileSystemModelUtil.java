package org.talnoto.dataGuard.remoteView.XmlModel;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Some generic method for xml file system.
 * 
 */
public class XmlFileSystemModelUtil
{
    /**
     * @return the current time in milliseconds since the epoch
     */
    public static String now() {
        
        // The time zone has no effect here, because epoch milliseconds are the same in every zone.
        Calendar cal = Calendar.getInstance(TimeZone.getDefault());
        
        return Long.toString(cal.getTime().getTime());
    }

}
