package org.talnoto.dataGuard.StorageServer.AmazonS3;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * This class takes care of the most of the configuration needed for properly working with the Amazon S3 storage
 * architecture.
 * 
 * By using a static initializer, the configuration file ("amazon.props") is imported and all it's settings are parsed
 * with the aid of Java Reflection.
 * The setter-methods can be invoked that way manually. For every configuration property, a static variable has to be declared
 * which has the same name as the property key, and must be well initialized. After parsing the configurations, an control
 * flow checks if the variables have been properly initialized.
 * 
 * 
 */
public class AmazonConfiguration
{
	private static final Logger s3Logger = Logger.getLogger(AmazonConfiguration.class);

	
	/**
	 * The leading slash resolves the file from the classpath root, not from this class's package.
	 */
	private static final String AMAZON_PROPERTIES_FILE = "/amazon.props";
	
	private static String s3Username;
	private static String s3Password;
	
	private static String s3Url;
	
	
	/**
	 * Here, the configuration is being imported in a static context code block and parsed with java reflection.
	 */
	static
	{
		Class c = AmazonConfiguration.class;
		Properties props = new Properties();
		try
		{
			URL propertiesUrl = AmazonConfiguration.class.getResource(AMAZON_PROPERTIES_FILE);
			props.load(propertiesUrl.openStream());
		}
		catch (FileNotFoundException e)
		{
			if (s3Logger.isEnabledFor(Level.FATAL)) s3Logger.fatal("Properties file '" + AMAZON_PROPERTIES_FILE + "' not found! " +
					"Exception message: " + e.getMessage());
			// Exiting here stops the whole JVM the first time this class is loaded.
			System.exit(1);
		}
		catch (IOException e)
		{
			if (s3Logger.isEnabledFor(Level.FATAL)) s3Logger.fatal("Error while reading properties file '" + AMAZON_PROPERTIES_FILE + "'. " +
					"Exception message: " + e.getMessage());
			System.exit(1);
		}

		/**
		 * Parsing the collected configuration entries with the help of java reflection
		 */
		Enumeration propertiesNames = props.propertyNames();
		while (propertiesNames.hasMoreElements())
		{
			String propertyName = (String)propertiesNames.nextElement();
			//setter methods must be named "setPROPERTYKEY"; PROPERTYKEY must have case-consistence with the line in the configuration
			//file
			Method m = null;
			try
			{
				m = c.getMethod("set" + propertyName, new Class[] { String.class });
				// Keys are case-sensitive, so key "S3Url" calls setS3Url with its String value.
				// Setters that are not static are skipped silently.
				if ((m.getModifiers() & Modifier.STATIC) > 0) m.invoke(null, new String[] { props.getProperty(propertyName) });
			}
			catch (SecurityException e)
			{
				if (s3Logger.isEnabledFor(Level.FATAL)) s3Logger.fatal("SecurityException while invoking method: '" + m.getName() + "'. " +
						"Exception message: " + e.getMessage());
				System.exit(1);
			}
			catch (NoSuchMethodException e)
			{
				// Unknown keys only warn, and loading continues with the remaining keys.
				if (s3Logger.isEnabledFor(Level.WARN)) s3Logger.warn("Could not find a setter method for property '" + propertyName + "'. " +
						"It was ignored. " +
						"Exception message: " + e.getMessage());
			}
			catch (IllegalArgumentException e)
			{
				if (s3Logger.isEnabledFor(Level.FATAL)) s3Logger.fatal("IllegalArgumentException while invoking method: '" + m.getName() + "'. " +
						"Exception message: " + e.getMessage());
				System.exit(1);
			}
			catch (IllegalAccessException e)
			{
				if (s3Logger.isEnabledFor(Level.FATAL)) s3Logger.fatal("IllegalAccessException while invoking method: '" + m.getName() + "'. " +
						"Exception message: " + e.getMessage());
				System.exit(1);
			}
			catch (InvocationTargetException e)
			{
				if (s3Logger.isEnabledFor(Level.FATAL)) s3Logger.fatal("InvokationTargetException while invoking method: '" + m.getName() + "'. " +
						"Exception message: " + e.getMessage());
				System.exit(1);
			}
		}

		/**
		 * Finally, every single static field must be verified if it has been initialized!
		 */
		Field[] fields = c.getDeclaredFields();
		// Every declared field is checked, including the logger and file-name constants. Any new
		// field must therefore be static and set either inline or through a matching property, or
		// startup exits.
		for (int i = 0; i < fields.length; i++)
		{
			Object value = null;
			try
			{
				value = fields[i].get(null);
			}
			catch (IllegalArgumentException e)
			{
				if (s3Logger.isEnabledFor(Level.FATAL)) s3Logger.fatal("IllegalArgumentException while getting the value of field: '" + fields[i].getName() + "'. " +
						"Exception message: " + e.getMessage());
				System.exit(1);
			}
			catch (IllegalAccessException e)
			{
				if (s3Logger.isEnabledFor(Level.FATAL)) s3Logger.fatal("IllegalAccessException while getting the value of field: '" + fields[i].getName() + "'. " +
						"Exception message: " + e.getMessage());
				System.exit(1);
			}
			// A property missing from the file leaves its field null and ends the program.
			if (value == null)
			{
				if (s3Logger.isEnabledFor(Level.FATAL)) s3Logger.fatal("Property '" + fields[i].getName() + "' has not been initialized and is " +
						"still null! ");
				System.exit(1);
			}
			else if (value instanceof Number)
			{ 
				//this is a numeric value (int, float, double)
				double numValue = -1;
				if (value instanceof Integer)
				{
					numValue = ((Integer)value).intValue();
				}
				else if (value instanceof Double)
				{
					numValue = ((Double)value).doubleValue();
				}
				else if (value instanceof Float)
				{
					numValue = ((Float)value).floatValue();
				}
				// -1 marks an unset number, so a configured value of exactly -1 also exits. Only
				// Integer, Double and Float are read; any other Number type keeps -1 and exits.
				if (numValue == -1)
				{
					if (s3Logger.isEnabledFor(Level.FATAL)) s3Logger.fatal("Property '" + fields[i].getName() + " has not been initialized and is " +
							"still " + numValue);
					System.exit(1);
				}
			}
		}
	}

	public static String getS3Password()
	{
		return s3Password;
	}

	/**
	 * This is reached reflectively through the key "S3Password", so renaming this setter unbinds
	 * that key.
	 */
	public static void setS3Password(String password)
	{
		s3Password = password;
	}

	public static String getS3Username()
	{
		return s3Username;
	}

	public static void setS3Username(String username)
	{
		s3Username = username;
	}

	public static String getS3Url()
	{
		return s3Url;
	}

	public static void setS3Url(String url)
	{
		s3Url = url;
	}
}
