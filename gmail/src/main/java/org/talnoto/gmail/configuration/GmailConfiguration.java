/*
 * Reads gmail.props from the classpath once, when the class is first loaded, and pushes each entry
 * into a matching static setter found by reflection. It then checks that every static field of the
 * class holds a value, and it stops the JVM if the file cannot be read, a setter fails, or any
 * field is still unset. The getters then expose the loaded settings. The two factory getters turn
 * the configured class names into single cached factory instances, which GmailSessionFactory uses
 * to open sessions.
 */
package org.talnoto.gmail.configuration;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.talnoto.gmail.session.http.HTTPSessionFactory;
import org.talnoto.gmail.session.smtp.SMTPSessionFactory;

public final class GmailConfiguration {
	private static Logger gmailLogger = Logger.getLogger(GmailConfiguration.class);
	/**
	 * Factory instances keyed by implementation class name, filled lazily by both factory getters
	 * and shared between them.
	 */
	private static Map<String, Object> sessionFactories = new HashMap<String, Object>();

	/**
	 * The leading slash makes Class.getResource look at the classpath root rather than this
	 * class's package.
	 */
	private static final String GMAIL_PROPERTIES_FILE = "/gmail.props";

	/**
	 * These start at null and are declared above the static block, so their initializers run
	 * before the setters fill them. A field with an initializer placed after the block would
	 * overwrite the loaded value.
	 */
	private static String smtpFactoryImplementation = null;
	private static String httpFactoryImplementation = null;
	private static String sessionProtocol = null;
	private static String smtpServer = null;
	private static String imapServer = null;

	/**
	 * Loads all the property values from GMAIL_PROPERTIES_FILE
	 */
	static {
		Class configurationClass = GmailConfiguration.class;
		Properties props = new Properties();
		try {
			// getResource returns null when the file is absent, and that case is turned into a
			// FileNotFoundException so it reaches the first catch.
			URL propertiesUrl = GmailConfiguration.class.getResource(GMAIL_PROPERTIES_FILE);
			if (propertiesUrl == null) {
				throw new FileNotFoundException(GMAIL_PROPERTIES_FILE);
			}
			props.load(propertiesUrl.openStream());
		} catch (FileNotFoundException e) {
			if (gmailLogger.isEnabledFor(Level.FATAL)) {
				gmailLogger.fatal("Properties file '" + GMAIL_PROPERTIES_FILE + "' not found! Exception message: "
						+ e.getMessage());
			}
			// A failure here ends the process with status 1 instead of throwing, so no caller ever
			// sees a half-loaded configuration.
			System.exit(1);
		} catch (IOException e) {
			if (gmailLogger.isEnabledFor(Level.FATAL)) {
				gmailLogger.fatal("Error while reading properties file '" + GMAIL_PROPERTIES_FILE
						+ "'. Exception message: " + e.getMessage());
			}
			System.exit(1);
		}

		// Initialize the configuration values defined in the properties file
		Enumeration propertiesNames = props.propertyNames();

		while (propertiesNames.hasMoreElements()) {
			String propertyName = (String) propertiesNames.nextElement();

			Method m = null;

			try {
				// The key is appended to "set" unchanged, and getMethod matches case-sensitively
				// and only finds public methods with a single String parameter. For example, the
				// key SmtpServer finds setSmtpServer, but smtpServer looks for setsmtpServer,
				// fails, and is only warned about.
				m = configurationClass.getMethod("set" + propertyName, String.class);
				// Only static setters are invoked, with a null target; a non-static match is
				// skipped without any log entry.
				if ((m.getModifiers() & Modifier.STATIC) > 0) {
					m.invoke(null, props.getProperty(propertyName));
				}
			} catch (SecurityException e) {
				if (gmailLogger.isEnabledFor(Level.FATAL)) {
					gmailLogger.fatal("SecurityException while invoking method: '" + m.getName() + "'. "
							+ "Exception message: " + e.getMessage());
				}
				System.exit(1);
			} catch (NoSuchMethodException e) {
				// Unknown keys are not fatal, so extra entries in the file are tolerated.
				if (gmailLogger.isEnabledFor(Level.WARN)) {
					gmailLogger.warn("Could not find a setter method for property '" + propertyName + "'. "
							+ "It was ignored. Exception message: " + e.getMessage());
				}
			} catch (IllegalArgumentException e) {
				if (gmailLogger.isEnabledFor(Level.FATAL)) {
					gmailLogger.fatal("IllegalArgumentException while invoking method: '" + m.getName() + "'. "
							+ "Exception message: " + e.getMessage());
				}
				System.exit(1);
			} catch (IllegalAccessException e) {
				if (gmailLogger.isEnabledFor(Level.FATAL)) {
					gmailLogger.fatal("IllegalAccessException while invoking method: '" + m.getName() + "'. "
							+ "Exception message: " + e.getMessage());
				}
				System.exit(1);
			} catch (InvocationTargetException e) {
				if (gmailLogger.isEnabledFor(Level.FATAL)) {
					gmailLogger.fatal("InvokationTargetException while invoking method: '" + m.getName()
							+ "'. " + "Exception message: " + e.getMessage());
				}
				System.exit(1);
			}
		}// End while(more property names)

		// Validate all of the local variables have been set
		Field[] fields = configurationClass.getDeclaredFields();
		// getDeclaredFields also returns the logger, the cache map and the file-name constant, not
		// just the five settings. Every field must be non-null, so each of the five settings needs
		// its own key in the file.
		for (int i = 0; i < fields.length; i++) {
			Object value = null;
			try {
				// A null target reads the static value, and the call is allowed because the caller
				// is this same class.
				value = fields[i].get(null);
			} catch (IllegalArgumentException e) {
				if (gmailLogger.isEnabledFor(Level.FATAL)) {
					gmailLogger.fatal("IllegalArgumentException while getting the value of field: '"
							+ fields[i].getName() + "'. Exception message: " + e.getMessage());
				}
				System.exit(1);
			} catch (IllegalAccessException e) {
				if (gmailLogger.isEnabledFor(Level.FATAL)) {
					gmailLogger.fatal("IllegalAccessException while getting the value of field: '"
							+ fields[i].getName() + "'. Exception message: " + e.getMessage());
				}
				System.exit(1);
			}

			// A null here means the file had no key for this field, or its key was ignored.
			if (value == null) {
				if (gmailLogger.isEnabledFor(Level.FATAL)) {
					gmailLogger.fatal("Property '" + fields[i].getName() + "' has not been initialized and is "
							+ "still null! ");
				}
				System.exit(1);
			} else if (value instanceof Number) {
				// Numeric values still at -1 are treated as not initialized

				double numValue = -1;

				// Widening to double lets a single -1 comparison cover Integer, Double and Float
				// fields.
				if (value instanceof Integer) {
					numValue = (Integer) value;
				} else if (value instanceof Double) {
					numValue = (Double) value;
				} else if (value instanceof Float) {
					numValue = (Float) value;
				}

				// For example, an int setting left at -1 stops the JVM, while 0 or any other value
				// passes.
				if (numValue == -1) {
					if (gmailLogger.isEnabledFor(Level.FATAL)) {
						gmailLogger.fatal("Property '" + fields[i].getName() + " has not been initialized and is "
								+ "still " + numValue);
					}
					System.exit(1);
				}
			}
		}// End for(all Fields)
	}

	public static String getSmtpFactoryImplementation() {
		return smtpFactoryImplementation;
	}

	/**
	 * Invoked reflectively by the static block for the key SmtpFactoryImplementation.
	 */
	public static void setSmtpFactoryImplementation(String smtpFactoryImplementation) {
		GmailConfiguration.smtpFactoryImplementation = smtpFactoryImplementation;
	}

	public static String getHttpFactoryImplementation() {
		return httpFactoryImplementation;
	}

	public static void setHttpFactoryImplementation(String httpFactoryImplementation) {
		GmailConfiguration.httpFactoryImplementation = httpFactoryImplementation;
	}

	/**
	 * @return Reference to a SMTPSessionFactory implementation. 
	 */
	public static SMTPSessionFactory getSMTPSessionFactory() {
		try {
			// On the first call the class named in the configuration is created through its public
			// no-arg constructor and cached; later calls return that same instance.
			SMTPSessionFactory smtpFactory =  (SMTPSessionFactory) sessionFactories.get(smtpFactoryImplementation);
			if(smtpFactory == null){
				smtpFactory =  (SMTPSessionFactory) Class.forName(smtpFactoryImplementation).newInstance();
				sessionFactories.put(smtpFactoryImplementation, smtpFactory);
			}
			return smtpFactory;
		} catch (InstantiationException e) {
			e.printStackTrace();
			gmailLogger.fatal("InstantiationException SMTPGmailSession");
			// Each failure is logged and null is returned, so callers must check for null before
			// use.
			return null;
		} catch (IllegalAccessException e) {
			gmailLogger.fatal("IllegalAccessException SMTPGmailSession");
			return null;
		} catch (ClassNotFoundException e) {
			gmailLogger.fatal("ClassNotFoundException SMTPGmailSession");
			return null;
		}
	}

	/**
	 * @return Reference to a HTTPSessionFactory implementation 
	 */
	public static HTTPSessionFactory getHTTPSessionFactory() {
		try {
			// Same lookup-then-instantiate pattern as the SMTP getter, using the same shared cache
			// map.
			HTTPSessionFactory httpFactory = (HTTPSessionFactory) sessionFactories.get(httpFactoryImplementation);
			if(httpFactory == null){
				httpFactory =  (HTTPSessionFactory) Class.forName(httpFactoryImplementation).newInstance();
				sessionFactories.put(httpFactoryImplementation, httpFactory);
			}
			return httpFactory;
		} catch (InstantiationException e) {
			gmailLogger.fatal("InstantiationException HTTPGmailSession");
			return null;
		} catch (IllegalAccessException e) {
			gmailLogger.fatal("IllegalAccessException HTTPGmailSession");
			return null;
		} catch (ClassNotFoundException e) {
			gmailLogger.fatal("ClassNotFoundException HTTPGmailSession");
			return null;
		}
	}

	/**
	 * @return Return the name of the configured session protocol (SMTP or HTTP). 
	 */
	public static String getSessionProtocol() {
		return sessionProtocol;
	}

	/**
	 * Filled from the SessionProtocol key, and compared exactly against the SessionProtocol
	 * constants by GmailSessionFactory.
	 */
	public static void setSessionProtocol(String sessionProtocol) {
		GmailConfiguration.sessionProtocol = sessionProtocol;
	}

	/**
	 * @return The URL (protocol://host:port) of the server that sends the messages. 
	 */
	public static String getSmtpServer() {
		return smtpServer;
	}

	public static void setSmtpServer(String smtpServer) {
		GmailConfiguration.smtpServer = smtpServer;
	}

	/**
	 * @return The URL (protocol://host:port) of the server that keeps the messages. 
	 */
	public static String getImapServer() {
		return imapServer;
	}

	public static void setImapServer(String imapServer) {
		GmailConfiguration.imapServer = imapServer;
	}
}
