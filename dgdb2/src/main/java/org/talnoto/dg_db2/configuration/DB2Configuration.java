/*
 * Loads database settings from the classpath resource db2.props the first time the class is used.
 * Each property is pushed into a static field through a setter found by reflection, and every
 * static field must then hold a value. Only after that check passes is a commons-dbcp
 * BasicDataSource built from the driver, URL, username and password. Any load or validation
 * failure logs at FATAL and ends the JVM. The four DAO getters turn the configured class names
 * into instances on first call and cache them in the shared mappings map, keyed by class name.
 */
package org.talnoto.dg_db2.configuration;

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

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.talnoto.dg_db2.dao.IFilesDao;
import org.talnoto.dg_db2.dao.IIndexesDao;
import org.talnoto.dg_db2.dao.IStructuresDao;
import org.talnoto.dg_db2.dao.IUsersDao;

public class DB2Configuration {
	
	private static final Logger db2Logger = Logger.getLogger(DB2Configuration.class);
	
	/**
	 * The leading slash makes Class.getResource resolve the name from the classpath root rather
	 * than from this class's package.
	 */
	private final static String DB2_PROPERTIES_FILE = "/db2.props";
	
	/**
	 * These four connection settings and the four DAO class names below are set only through their
	 * setters; the static block exits if any of the eight is still null after loading.
	 */
	private static String db2Username;
	private static String db2Password;
	private static String db2Url;
	private static String db2DBDriver;
	
	/**
	 * Pool handed out by getDb2Datasource; this class configures it once and never replaces it.
	 */
	private static BasicDataSource db2Datasource;
	
	/**
	 * Maps implementation class name to DAO instance, so two DAO properties naming the same class
	 * share one object. Its initializer sits above the static block, so the map is already
	 * non-null when the block checks every field.
	 */
	protected static Map<String, Object> mappings = new HashMap<String, Object>();
	
	/**
	 * Fully qualified class names; the matching DAO getter loads each one with Class.forName and
	 * creates it through its no-argument constructor.
	 */
	private static String usersDAOImplementation;
	private static String structuresDAOImplementation;
	private static String filesDAOImplementation;
	private static String indexesDAOImplementation;
	
	static {
		Class configClass = DB2Configuration.class;
				
		Properties props = new Properties();
		try {

			URL propertiesUrl = DB2Configuration.class.getResource(DB2_PROPERTIES_FILE);
			props.load(propertiesUrl.openStream());
		}
		catch (FileNotFoundException e) {
			// A missing file and a read error both end the JVM, since with nothing loaded the
			// field check below would fail anyway.
			if (db2Logger.isEnabledFor(Level.FATAL))
				db2Logger.fatal("Properties file '"+ DB2_PROPERTIES_FILE+"' not found! Exception message: "+ e.getMessage());
			System.exit(1);	
		}
		catch (IOException e) {
			if (db2Logger.isEnabledFor(Level.FATAL))
				db2Logger.fatal("Error while reading properties file '"+ DB2_PROPERTIES_FILE+"'. Exception message: "+ e.getMessage());
			System.exit(1);
		}
		
		// Each property is applied through the matching static setter ("set" + property name)
		Enumeration propertiesNames = props.propertyNames();
		while(propertiesNames.hasMoreElements())
		{
			String propertyName = (String)propertiesNames.nextElement();
			Method m = null;
			try {
				// getMethod is case-sensitive and finds only public methods taking one String, so
				// a key must match the setter suffix exactly. Key Db2Url calls setDb2Url, while
				// key db2Url looks up setdb2Url, raises NoSuchMethodException and is only warned
				// about.
				m = configClass.getMethod("set" + propertyName, String.class);
				// A public instance method with a matching name is passed over, because invoke
				// with a null target needs a static method.
				if ((m.getModifiers() & Modifier.STATIC) > 0)
					m.invoke(null, props.getProperty(propertyName));
			}
			catch (SecurityException e) {
				if (db2Logger.isEnabledFor(Level.FATAL))
					db2Logger.fatal("SecurityException while invoking method: '"+ m.getName()+"'. " +
									"Exception message: "+ e.getMessage());
				System.exit(1);
			}
			catch (NoSuchMethodException e) {
				// An unknown key is not fatal; startup stops only if a required field is left
				// null.
				if (db2Logger.isEnabledFor(Level.WARN))
					db2Logger.warn("Could not find a setter method for property '"+ propertyName +"'. " +
									"It was ignored. Exception message: "+ e.getMessage());
			}
			catch (IllegalArgumentException e) {
				if (db2Logger.isEnabledFor(Level.FATAL))
					db2Logger.fatal("IllegalArgumentException while invoking method: '"+ m.getName() +"'. " +
									"Exception message: "+ e.getMessage());
				System.exit(1);
			}
			catch (IllegalAccessException e) {
				if (db2Logger.isEnabledFor(Level.FATAL))
					db2Logger.fatal("IllegalAccessException while invoking method: '"+ m.getName() +"'. " +
									"Exception message: "+ e.getMessage());
				System.exit(1);
			} 
			catch (InvocationTargetException e) {
				if (db2Logger.isEnabledFor(Level.FATAL))
					db2Logger.fatal("InvokationTargetException while invoking method: '"+ m.getName() +"'. " +
									"Exception message: "+ e.getMessage());
				System.exit(1);
			}
		}
		
		// Every declared field except the datasource must have been initialized
		Field[] fields = configClass.getDeclaredFields();
		// getDeclaredFields also returns the logger, the file-name constant and mappings. Their
		// initializers run before this block because they appear above it, so they pass the check.
		for(int i=0; i<fields.length; i++)
		{
			// Skipped because the datasource is assigned only after this check.
			if (fields[i].getName().equals("db2Datasource"))
				continue;
			
			Object value = null;
			try {
				// get(null) reads a static value; the private fields are readable because the
				// caller is this class itself.
				value = fields[i].get(null);
			} catch (IllegalArgumentException e) {
				if (db2Logger.isEnabledFor(Level.FATAL))
					db2Logger.fatal("IllegalArgumentException while getting the value of field: '"+ fields[i].getName() +"'. Exception message: "+ e.getMessage());
				System.exit(1);
			} catch (IllegalAccessException e) {
				if (db2Logger.isEnabledFor(Level.FATAL))
					db2Logger.fatal("IllegalAccessException while getting the value of field: '"+ fields[i].getName() +"'. Exception message: "+ e.getMessage());
				System.exit(1);
			}
			
			if (value == null) {
				if (db2Logger.isEnabledFor(Level.FATAL))
					db2Logger.fatal("Property '"+ fields[i].getName() +"' has not been initialized and is still null! ");
				System.exit(1);
			}
			else if (value instanceof Number) {
				// -1 is the unset marker for numbers. For example, an Integer field initialized to
				// -1 and never set by a property reaches the comparison as -1.0 and stops startup.
				double numValue = -1;
				if (value instanceof Integer)
					numValue = (Integer)value;
				else if (value instanceof Double)
					numValue = (Double)value;
				else if (value instanceof Float)
					numValue = (Float)value;
				
				if (numValue == -1) {
					if (db2Logger.isEnabledFor(Level.FATAL))
						db2Logger.fatal("Property '"+ fields[i].getName() +" has not been initialized and is still "+ numValue);
					System.exit(1);
				}
			}
		}
		
		// Runs only after every check has passed, so the pool never receives a null driver, URL,
		// username or password.
		db2Datasource = new BasicDataSource();
		db2Datasource.setDriverClassName(getDb2DBDriver());
		db2Datasource.setUrl(getDb2Url());
		db2Datasource.setUsername(getDb2Username());
		db2Datasource.setPassword(getDb2Password());
	}
	
	public static String getDb2Password() {
		return db2Password;
	}
	/**
	 * The setters must stay public and static because the static block finds them by name;
	 * renaming one stops its property key from loading.
	 */
	public static void setDb2Password(String password) {
		db2Password = password;
	}
	public static String getDb2Username() {
		return db2Username;
	}
	public static void setDb2Username(String username) {
		db2Username = username;
	}
	public static String getDb2DBDriver() {
		return db2DBDriver;
	}
	public static void setDb2DBDriver(String db2DBDriver) {
		DB2Configuration.db2DBDriver = db2DBDriver;
	}
	public static String getFilesDAOImplementation() {
		return filesDAOImplementation;
	}
	public static void setFilesDAOImplementation(String filesDAOImplementation) {
		DB2Configuration.filesDAOImplementation = filesDAOImplementation;
	}
	public static String getIndexesDAOImplementation() {
		return indexesDAOImplementation;
	}
	public static void setIndexesDAOImplementation(String indexesDAOImplementation) {
		DB2Configuration.indexesDAOImplementation = indexesDAOImplementation;
	}
	public static String getStructuresDAOImplementation() {
		return structuresDAOImplementation;
	}
	public static void setStructuresDAOImplementation(
			String structuresDAOImplementation) {
		DB2Configuration.structuresDAOImplementation = structuresDAOImplementation;
	}
	public static String getUsersDAOImplementation() {
		return usersDAOImplementation;
	}
	public static void setUsersDAOImplementation(String usersDAOImplementation) {
		DB2Configuration.usersDAOImplementation = usersDAOImplementation;
	}
	public static String getDb2Url() {
		return db2Url;
	}
	public static void setDb2Url(String db2Url) {
		DB2Configuration.db2Url = db2Url;
	}
	/**
	 * Returns the same pool on every call; it is non-null once class initialization has completed.
	 */
	public static BasicDataSource getDb2Datasource() {
		return db2Datasource;
	}
	
	/**
	 * Returns the instance cached under the configured class name, or loads the class, creates it
	 * and caches it. On a reflective failure it logs, caches nothing and returns null, so callers
	 * must handle null. A class that does not implement IFilesDao throws ClassCastException to the
	 * caller.
	 */
	public static IFilesDao getFilesDAO() {
		IFilesDao fileDAO = (IFilesDao) mappings.get(filesDAOImplementation);
		if (fileDAO == null) {
			try {
				fileDAO = (IFilesDao)Class.forName(filesDAOImplementation).newInstance();
				// Cached only after the cast succeeds, so a failed attempt is retried on the next
				// call.
				mappings.put(filesDAOImplementation, fileDAO);
			} catch (InstantiationException e) {
				e.printStackTrace();
				db2Logger.fatal("InstantiationException: "+ e.getMessage());
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				db2Logger.fatal("IllegalAccessException: "+ e.getMessage());
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				db2Logger.fatal("ClassNotFoundException: "+ e.getMessage());
			}
		}
		return fileDAO;
	}
	
	/**
	 * Same lookup-then-create pattern as getFilesDAO, keyed by the users implementation name, and
	 * also null on reflective failure.
	 */
	public static IUsersDao getUsersDAO() {
		IUsersDao userDAO = (IUsersDao) mappings.get(usersDAOImplementation);
		if(userDAO == null) {
			try {
				userDAO = (IUsersDao)Class.forName(usersDAOImplementation).newInstance();
				mappings.put(usersDAOImplementation, userDAO);
			} catch (InstantiationException e) {
				e.printStackTrace();
				db2Logger.fatal("InstantiationException: "+ e.getMessage());
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				db2Logger.fatal("IllegalAccessException: "+ e.getMessage());
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				db2Logger.fatal("ClassNotFoundException: "+ e.getMessage());
			}
		}
		return userDAO;
	}
	
	/**
	 * Same pattern keyed by the structures implementation name.
	 */
	public static IStructuresDao getStructuresDAO() {
		IStructuresDao structureDAO = (IStructuresDao) mappings.get(structuresDAOImplementation);
		if (structureDAO == null) {
			try {
				structureDAO = (IStructuresDao)Class.forName(structuresDAOImplementation).newInstance();
				mappings.put(structuresDAOImplementation, structureDAO);
			} catch (InstantiationException e) {
				e.printStackTrace();
				db2Logger.fatal("InstantiationException: "+ e.getMessage());
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				db2Logger.fatal("IllegalAccessException: "+ e.getMessage());
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				db2Logger.fatal("ClassNotFoundException: "+ e.getMessage());
			}
		}
		return structureDAO;
	}
	
	/**
	 * Same pattern, except it also prints the configured class name to standard output on every
	 * call.
	 */
	public static IIndexesDao getIndexesDAO() {
		System.out.println(indexesDAOImplementation);
		IIndexesDao indexDAO = (IIndexesDao) mappings.get(indexesDAOImplementation);
		if (indexDAO == null) {
			try {
				indexDAO = (IIndexesDao)Class.forName(indexesDAOImplementation).newInstance();
				mappings.put(indexesDAOImplementation, indexDAO);
			} catch (InstantiationException e) {
				e.printStackTrace();
				db2Logger.fatal("InstantiationException: "+ e.getMessage());
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				db2Logger.fatal("IllegalAccessException: "+ e.getMessage());
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				db2Logger.fatal("ClassNotFoundException: "+ e.getMessage());
			}
		}
		return indexDAO;
	}
}
