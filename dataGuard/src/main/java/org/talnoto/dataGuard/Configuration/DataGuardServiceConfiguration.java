/*
 * Loads service names and link class names from the classpath resource /services.props into static
 * fields, then builds a shared list of link labels from them. When the class initializes, the
 * static block reads the file and passes each key to the matching public static setter, found by
 * reflection. It then checks that every declared static field is non-null, and exits the process
 * on a missing value or a reflective failure. Finally it instantiates the configured label classes
 * for the Amazon, Gmail and DB2 entries and stores them in the list returned by getLabels and
 * getLabelCache.
 */
package org.talnoto.dataGuard.Configuration;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.talnoto.dataGuard.remoteView.JAmazonS3LinkLabel;
import org.talnoto.dataGuard.remoteView.JDB2LinkLabel;
import org.talnoto.dataGuard.remoteView.JGoogleDocsLinkLabel;
import org.talnoto.dataGuard.remoteView.JgVaultLinkLabel;
import org.talnoto.dataGuard.ui.JLinkLabel;

/**
 * The Class DataGuardServiceConfiguration is responsible for loading the necessary parameters from the services.props file.
 */
public class DataGuardServiceConfiguration
{
	
	/** The logger object of the class. */
	private static final Logger DGLogger = Logger.getLogger(DataGuardServiceConfiguration.class);
	
	/** The name of the properties file. */
	private static final String SERVICE_PROPERTIES_FILE = "/services.props";
	 
	
	/**
	 * These values are filled only through their setters during static initialization. The
	 * explicit null initializers run in textual order before the static block, so moving them
	 * below it would reset the loaded values to null.
	 */
	private static String AmazonServiceName = null;
	private static String AmazonLink = null;
	private static String GmailServiceName = null;
	private static String GmailLink = null;
	private static String DB2ServiceName = null;
	private static String DB2Link = null;
	private static String GoogleDocsServiceName = null;
	private static String GoogleDocsLink = null;
	 
	/**
	 * Declared above the static block so it is already non-null when the field check reads it and
	 * when loadLabels appends to it.
	 */
	private static List<JLinkLabel> labels=new ArrayList<JLinkLabel>();
	static {
		Class configurationClass = DataGuardServiceConfiguration.class;
		Properties props = new Properties(); 
		try
		{
			// load the properties file
			URL propertiesUrl = DataGuardServiceConfiguration.class.getResource(SERVICE_PROPERTIES_FILE);
			// The leading slash makes getResource look at the classpath root, not at this class's
			// package directory.
			props.load(propertiesUrl.openStream());
		}
		catch (FileNotFoundException e)
		{
			if(DGLogger.isEnabledFor(Level.FATAL))
				DGLogger.fatal("Properties file '" + SERVICE_PROPERTIES_FILE + "' not found! Exception message: " + e.getMessage());
			// Without a readable file no setter can run and the null check would fail anyway, so
			// the process ends here with status 1.
			System.exit(1);
		}
		catch (IOException e)
		{
			if(DGLogger.isEnabledFor(Level.FATAL))
				DGLogger.fatal("Error while reading properties file '" + SERVICE_PROPERTIES_FILE + "'. Exception message: " + e.getMessage());
			System.exit(1);
		}
		// Step through the properties file and set the values for each static field.
		Enumeration propertiesNames = props.propertyNames();
		while (propertiesNames.hasMoreElements())
		{
			String propertyName = (String) propertiesNames.nextElement();
			Method setter = null;
			try
			{
				// A key maps to a setter by prefixing "set" with the key's case kept: the key
				// DB2Link calls setDB2Link(String). getMethod finds only public methods, so a
				// private or misspelt setter goes to the NoSuchMethodException branch.
				setter = configurationClass.getMethod("set" + propertyName, new Class[] { String.class });
				// Only static setters are invoked, with null as the target; a non-static match is
				// skipped without a log entry.
				if ((setter.getModifiers() & Modifier.STATIC) > 0)
					setter.invoke(null, new Object[] { props.getProperty(propertyName) });
			}
			catch (SecurityException e)
			{
				if(DGLogger.isEnabledFor(Level.FATAL))
					DGLogger.fatal("SecurityException while invoking method: '" + setter.getName() + "'. "
							+ "Exception message: " + e.getMessage());
				System.exit(1);
			}
			catch (NoSuchMethodException e)
			{
				// Unknown keys only produce a warning, so extra keys in the file do not stop
				// start-up.
				if(DGLogger.isEnabledFor(Level.WARN))
					DGLogger.warn("Could not find a setter method for property '" + propertyName + "'. "
							+ "It was ignored. " + "Exception message: " + e.getMessage());
			}
			catch (IllegalArgumentException e)
			{
				if(DGLogger.isEnabledFor(Level.FATAL))
					DGLogger.fatal("IllegalArgumentException while invoking method: '" + setter.getName() + "'. "
							+ "Exception message: " + e.getMessage());
				System.exit(1);
			}
			catch (IllegalAccessException e)
			{
				if(DGLogger.isEnabledFor(Level.FATAL))
					DGLogger.fatal("IllegalAccessException while invoking method: '" + setter.getName() + "'. "
							+ "Exception message: " + e.getMessage());
				System.exit(1);
			}
			catch (InvocationTargetException e)
			{
				if(DGLogger.isEnabledFor(Level.FATAL))
					DGLogger.fatal("InvokationTargetException while invoking method: '" + setter.getName() + "'. "
							+ "Exception message: " + e.getMessage());
				System.exit(1);
			}
		}
		/*
		 * Check whether all parameters have been assigned to a value. 
		 * A  parameter is assigned when set to a value by the previous step through the properties file or 
		 * has been assigned a value by default in the code.
		 * 
		 * If a parameter is not set it will be still null. If a parameter is not initialized and infact is 
		 * a number it will be still -1.
		 */
		Field[] fields = configurationClass.getDeclaredFields();
		// getDeclaredFields also returns the logger, the file name constant and labels. All are
		// static and already set, so get(null) succeeds for them and they pass the null check.
		for (int i = 0; i < fields.length; i++){
			if (!fields[i].getName().equals("satRecorderDatasource")){
				Object value = null;
				try {
					value = fields[i].get(null);
				} catch (IllegalArgumentException e) {
					if(DGLogger.isEnabledFor(Level.FATAL))
						DGLogger.fatal("IllegalArgumentException while getting the value of field: '" + fields[i].getName()
								+ "'. " + "Exception message: " + e.getMessage());
					System.exit(1);
				} catch (IllegalAccessException e) {
					if(DGLogger.isEnabledFor(Level.FATAL))
						DGLogger.fatal("IllegalAccessException while getting the value of field: '" + fields[i].getName()
								+ "'. " + "Exception message: " + e.getMessage());
					System.exit(1);
				}
				// A service string whose key is absent from the file is still null here. So every
				// key must appear, including GoogleDocsLink and GoogleDocsServiceName, even though
				// no label is built from them during loading.
				if (value == null) {
					if(DGLogger.isEnabledFor(Level.FATAL))
						DGLogger.fatal("Property '" + fields[i].getName() + "' has not been initialized and is "
								+ "still null! ");
					System.exit(1);
				} else if (value instanceof Number) {
					// -1 marks an unset number. Only Integer, Double and Float are read, so any
					// other Number type keeps -1 and fails this check.
					double numValue = -1;
					if (value instanceof Integer) {
						numValue = ((Integer) value).intValue();
					} else if (value instanceof Double) {
						numValue = ((Double) value).doubleValue();
					} else if (value instanceof Float) {
						numValue = ((Float) value).floatValue();
					}
					if (numValue == -1) {
						if(DGLogger.isEnabledFor(Level.FATAL))
							DGLogger.fatal("Property '" + fields[i].getName() + " has not been initialized and is "
									+ "still " + numValue);
						System.exit(1);
					}
				}
			}
		}
		
		// Runs after the check, so the class names it hands to Class.forName are known to be
		// non-null.
		loadLabels();
	}


	public static String getAmazonServiceName() {
		return AmazonServiceName;
	}
	/**
	 * Like every setter here, this is reached by name from the properties loop, so renaming it
	 * changes which key it reads.
	 */
	public static void setAmazonServiceName(String amazonServiceName) {
		AmazonServiceName = amazonServiceName;
	}


	public static String getAmazonLink() {
		return AmazonLink;
	}


	public static void setAmazonLink(String amazonLink) {
		AmazonLink = amazonLink;
	}
	
	
	/**
	 * Loads the class named by AmazonLink, creates it through its no-argument constructor, sets
	 * its text to AmazonServiceName and appends it to the shared list. A failure is logged and
	 * printed but does not exit, so the list just lacks this entry: if only this class is missing,
	 * loading ends with two labels.
	 */
	public static void getJAmazonLinkLabel()  {
		JAmazonS3LinkLabel linkLabel=null;
		
		try {
			
			// The configured class must be JAmazonS3LinkLabel or a subclass for this cast to
			// succeed.
			linkLabel = (JAmazonS3LinkLabel)  Class.forName(AmazonLink).newInstance();
			linkLabel.setText(getAmazonServiceName());
			getLabelCache().add(linkLabel);		
		} 
		catch (InstantiationException e1) {
			e1.printStackTrace();
			DGLogger.fatal("InstantiationException: "+e1.getMessage());
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
			DGLogger.fatal("IllegalAccessException: "+e1.getMessage());
		} 
		catch (ClassNotFoundException e) {
			e.printStackTrace();
			DGLogger.fatal("ClassNotFoundException: "+e.getMessage());
		
		}
		
	}
	
	/**
	 * Same steps as the Amazon variant, driven by DB2Link and DB2ServiceName.
	 */
	public static void getJDB2LinkLabel()  {
		JDB2LinkLabel linkLabel=null;
		
		try {
			
			linkLabel = (JDB2LinkLabel)  Class.forName(DB2Link).newInstance();
			linkLabel.setText(getDB2ServiceName());
			getLabelCache().add(linkLabel);		
		} 
		catch (InstantiationException e1) {
			e1.printStackTrace();
			DGLogger.fatal("InstantiationException: "+e1.getMessage());
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
			DGLogger.fatal("IllegalAccessException: "+e1.getMessage());
		} 
		catch (ClassNotFoundException e) {
			e.printStackTrace();
			DGLogger.fatal("ClassNotFoundException: "+e.getMessage());
		
		}
		
	}
	/**
	 * Uses GmailLink and GmailServiceName, and the configured class must be a JgVaultLinkLabel.
	 */
	public static void getJgVaultLinkLabel()  {
		JgVaultLinkLabel linkLabel=null;
		
		try {
			
			linkLabel = (JgVaultLinkLabel)  Class.forName(GmailLink).newInstance();
			linkLabel.setText(getGmailServiceName());
			getLabelCache().add(linkLabel);		
		} 
		catch (InstantiationException e1) {
			e1.printStackTrace();
			DGLogger.fatal("InstantiationException: "+e1.getMessage());
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
			DGLogger.fatal("IllegalAccessException: "+e1.getMessage());
		} 
		catch (ClassNotFoundException e) {
			e.printStackTrace();
			DGLogger.fatal("ClassNotFoundException: "+e.getMessage());
		
		}
		
	}
	
	/**
	 * Uses GoogleDocsLink and GoogleDocsServiceName. loadLabels does not call it, so a Google Docs
	 * label exists only if a caller invokes this, and each call appends another instance.
	 */
	public static void getJGoogleDocsLinkLabel()  {
		JGoogleDocsLinkLabel linkLabel=null;
		
		try {
			
			linkLabel = (JGoogleDocsLinkLabel)  Class.forName(GoogleDocsLink).newInstance();
			linkLabel.setText(getGoogleDocsServiceName());
			getLabelCache().add(linkLabel);		
		} 
		catch (InstantiationException e1) {
			e1.printStackTrace();
			DGLogger.fatal("InstantiationException: "+e1.getMessage());
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
			DGLogger.fatal("IllegalAccessException: "+e1.getMessage());
		} 
		catch (ClassNotFoundException e) {
			e.printStackTrace();
			DGLogger.fatal("ClassNotFoundException: "+e.getMessage());
		
		}
		
	}

	/**
	 * Sets the label order in the list: Amazon first, then Gmail, then DB2.
	 */
	private static void loadLabels() {
		
		getJAmazonLinkLabel();
		getJgVaultLinkLabel();
		getJDB2LinkLabel();
		
	}
	
	public static List<JLinkLabel> getLabelCache(){
		// Recreates the list if it was set to null; getLabels returns the field without this
		// guard.
		if (labels==null){labels=new ArrayList<JLinkLabel>();}
		return labels;
	}
	public static List<JLinkLabel> getLabels() {
		return labels;
	}
	public static String getGmailLink() {
		return GmailLink;
	}
	public static void setGmailLink(String gmailLink) {
		GmailLink = gmailLink;
	}
	public static String getGmailServiceName() {
		return GmailServiceName;
	}
	public static void setGmailServiceName(String gmailServiceName) {
		GmailServiceName = gmailServiceName;
	}




	public static String getDB2ServiceName() {
		return DB2ServiceName;
	}




	public static void setDB2ServiceName(String serviceName) {
		DB2ServiceName = serviceName;
	}




	public static String getDB2Link() {
		return DB2Link;
	}




	public static void setDB2Link(String link) {
		DB2Link = link;
	}




	public static String getGoogleDocsServiceName() {
		return GoogleDocsServiceName;
	}




	public static void setGoogleDocsServiceName(String googleDocsServiceName) {
		GoogleDocsServiceName = googleDocsServiceName;
	}




	public static String getGoogleDocsLink() {
		return GoogleDocsLink;
	}




	/**
	 * Receives the value of the GoogleDocsLink key, so the method name must keep matching that
	 * key.
	 */
	public static void setGoogleDocsLink(String googleDocsLink) {
		GoogleDocsLink = googleDocsLink;
	}
}
