/*
 * Backs up and restores data objects in a DB2 database through DAOs obtained from
 * DB2Configuration, and stores a keyword index there for remote search. The constructor sets the
 * credentials and at once runs loadService. loadService checks them with connect and, only on a
 * result of 1, hands this server to RemoteViewLoader; on failure it clears the credentials.
 * Objects that carry a "structure" metadata entry go to the structures table and all others to the
 * files table, and store and fetch branch on that entry in the same way. Index entries are keyed
 * by q-gram, with one row per q-gram.
 */
package org.talnoto.dataGuard.StorageServer.RescueDB2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.talnoto.dataGuard.DataObject.AbstractObjectData;
import org.talnoto.dataGuard.StorageServer.AbstractStorageServer;
import org.talnoto.dataGuard.indexing.IIndex;
import org.talnoto.dataGuard.indexing.IRemoteIndexing;
import org.talnoto.dataGuard.remoteView.RemoteViewLoader;
import org.talnoto.dataGuard.ui.UIComponent;
import org.talnoto.dg_db2.configuration.DB2Configuration;
import org.talnoto.dg_db2.core.DB_File;
import org.talnoto.dg_db2.core.DB_Index;
import org.talnoto.dg_db2.core.DB_Structure;
import org.talnoto.dg_db2.core.DB_User;

/**
 * The remote File System Implementation; allows the interaction between the local machine and a 
 * remote File System. Also allows remote backup
 *
 */
public class DB2StorageServer extends AbstractStorageServer implements IRemoteIndexing{
	private String remoteViewImplementation = "org.talnoto.dataGuard.remoteView.FileSystem.RemoteFileSystemView";
	/**
	 * Generic constructor, receives as parameters the configuration settings for the File System
	 * and performs the Login Process and loads the remoted filesystem.
	 * @param username
	 * @param password
	 */
	public DB2StorageServer(String username, String password)
	{
		setService_url("rescue-ibm:db2");
		setUsername(username);
		setPassword(password);
		
		// Runs the login inside the constructor, so a constructed server is either shown in the
		// remote view or has its credentials cleared.
		loadService();
		
	}

	public void loadService() 
	{
		/* authenticate the user trough the File System and if OK load the remoteView */
		int connectionStatus = connect(getUsername(), getPassword());
		// connect returns only 1 or 0, and anything other than 1 counts as failure.
		if (connectionStatus != 1)
		{
			UIComponent.displayMessage("Connection Failed");
			disconnect();
		}
		else RemoteViewLoader.loadRemoteView("DB2", this, remoteViewImplementation);
	}
	
	/**
	 * Success means the users DAO found a user matching the username and password pair; no session
	 * object is kept, so disconnect only clears the credentials.
	 */
	public int connect(String username, String password) {
		// we only check if a user exists in the database
		DB_User user = DB2Configuration.getUsersDAO().findUser(username, password);
		if (user != null)
			return 1;
		return 0;
	}

	/**
	 * Builds a DB_File carrying only the id and name as the delete key, and reports 1 whatever the
	 * DAO does.
	 */
	public int delete(AbstractObjectData o) {
		DB_File file = new DB_File();
		file.setFileId(o.getId());
		file.setFileName(o.getMetadataValue("name"));
		DB2Configuration.getFilesDAO().deleteFile(file);
		return 1;
	}

	public void disconnect() {
		setPassword(null);
		setUsername(null);		
	}

	/**
	 * The value of the "structure" entry is ignored and only its presence picks the structures
	 * table. Returns 1 after writing the stored bytes under path, and 0 when the record is missing
	 * or the write fails, including when resolveInside rejects the name.
	 */
	public int fetch(AbstractObjectData o, String path) {
		String structureValue = o.getMetadataValue("structure");
		if (structureValue == null)// file
			{
			DB_File file = DB2Configuration.getFilesDAO().findFile(o.getId());
			if (file != null)
				{
				try {
					DB2Utils.createFile(resolveInside(path, o.getMetadataValue("name")),file.getFileContent());
					return 1;
				} catch (IOException e) {
					e.printStackTrace();
					return 0;
				}
				}
			else
				return 0;
			}
		else // structure
			{
			DB_Structure structure = DB2Configuration.getStructuresDAO().findStructure(o.getId());
			if (structure != null)
				{
				try {
					DB2Utils.createFile(resolveInside(path, o.getMetadataValue("name")),structure.getFileStructure());
					return 1;
				} catch (IOException e) {
					e.printStackTrace();
					return 0;
				}
				}
			else
				return 0;
			}
	}

	/**
	 * Joins path and name, then rejects names whose canonical form leaves path: with path
	 * "/data/out", a name "../x" resolves to "/data/x", which does not start with "/data/out/", so
	 * an IOException is thrown. The separator appended to basePath stops a sibling such as
	 * "/data/outside" from passing the prefix test.
	 */
	private static String resolveInside(String path, String name) throws IOException
	{
		String fileName = path + File.separator + name;
		String basePath = new File(path + File.separator).getCanonicalPath();
		if (!basePath.endsWith(File.separator))
			basePath += File.separator;
		if (!new File(fileName).getCanonicalPath().startsWith(basePath))
			throw new IOException("File name outside of target folder: " + name);
		return fileName;
	}

	public String getServiceDescription() {
		return null;
	}

	public String getServiceType() {
		
		return "RESCUEDB2";
	}

	/**
	 * Create-or-update by id: looks the id up first, creates the record when it is absent and
	 * otherwise updates it; always returns 1, since DAO outcomes are not checked.
	 */
	public int store(AbstractObjectData o, String id) {
		String structureValue = o.getMetadataValue("structure");
		if (structureValue != null)
			{
			// if the atribute exists, in this case the value does not matter
			DB_Structure structure = DB2Utils.generateDBStructure(o, id);
			DB_Structure check = DB2Configuration.getStructuresDAO().findStructure(id);
			if (check == null)
				DB2Configuration.getStructuresDAO().createNewStructure(structure);
			else
				DB2Configuration.getStructuresDAO().updateStructure(structure);
			}
		else
			{
			DB_File fileStore = DB2Utils.generateDBFile(o, id);
			DB_File file = DB2Configuration.getFilesDAO().findFile(id);
			if (file == null)
				DB2Configuration.getFilesDAO().createNewFile(fileStore);
			else
				DB2Configuration.getFilesDAO().updateFile(fileStore);
			}
		return 1;
	}
	/**
	 * return true
	 */
	public boolean isUpdateSupported() {
		return true;
	}

	/**
	 * Looks up each q-gram, skips those with no row, and passes the hits to DB2IndexBuilder to
	 * turn into files.
	 */
	public File[] queryIndex(String[] searchString, String path) 
	{
		List<DB_Index> indexs = new ArrayList<DB_Index>();
		for(String qgram : searchString)
			{
			DB_Index res = DB2Configuration.getIndexesDAO().findFile(qgram);
			if (res != null)
				indexs.add(res);
			}
		return DB2IndexBuilder.createFile(indexs);
	}

	/**
	 * Creates or updates each converted entry by its q-gram, so storing an index again replaces
	 * the rows for q-grams already present instead of duplicating them.
	 */
	public void storeIndex(IIndex index) 
	{
		DB_Index[] db2Index = DB2IndexBuilder.createDB2Index(index);
		for(DB_Index data : db2Index)
			{
			DB_Index integrityTest = DB2Configuration.getIndexesDAO().findFile(data.getQgram());
			if (integrityTest == null)
				DB2Configuration.getIndexesDAO().createNewFile(data);
			else
				DB2Configuration.getIndexesDAO().updateFile(data);
			}
	}

}
