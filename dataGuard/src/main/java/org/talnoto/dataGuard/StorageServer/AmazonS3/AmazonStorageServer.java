/*
 * Connects to Amazon S3 through JetS3t, using the stored username and password as the AWS
 * credentials, makes sure a default bucket exists, and then loads the "AmazonS3" remote view.
 * Storing, fetching and deleting objects all go through one shared multi-object service against
 * that default bucket. Index files go to a separate index bucket. The constructor runs the whole
 * connection itself, so connect has already run before any other method is called. Integer results
 * use 1 for success and 0 for failure.
 */
package org.talnoto.dataGuard.StorageServer.AmazonS3;

import java.io.File;
import java.io.IOException;

import org.talnoto.dataGuard.DataObject.AbstractObjectData;
import org.talnoto.dataGuard.DataObject.conversion.AbstractObjectData2File;
import org.talnoto.dataGuard.StorageServer.AbstractStorageServer;
import org.talnoto.dataGuard.indexing.IIndex;
import org.talnoto.dataGuard.indexing.IRemoteIndexing;
import org.talnoto.dataGuard.remoteView.RemoteViewLoader;
import org.talnoto.dataGuard.ui.UIComponent;
import org.jets3t.service.S3Service;
import org.jets3t.service.S3ServiceException;
import org.jets3t.service.impl.rest.httpclient.RestS3Service;
import org.jets3t.service.model.S3Bucket;
import org.jets3t.service.model.S3Object;
import org.jets3t.service.multithread.DownloadPackage;
import org.jets3t.service.multithread.S3ServiceSimpleMulti;
import org.jets3t.service.security.AWSCredentials;

public class AmazonStorageServer extends AbstractStorageServer implements IRemoteIndexing{
	
	// Remote  View Implementation.
	private String remoteViewImplementation = "org.talnoto.dataGuard.remoteView.FileSystem.RemoteFileSystemView";
	
	// Default Bucket Used to Store Objects.
	private final S3Bucket defaultBucket = new S3Bucket("dataGuard");
	/**
	 * Unlike the default bucket, which connect creates, this bucket is created only when
	 * storeIndex first finds it missing.
	 */
	private final S3Bucket indexBucket = new S3Bucket("dataGuard-Index");
	
	/**
	 * Used directly for listing and creating buckets; null before connect succeeds and after
	 * disconnect.
	 */
	private S3Service s3Service;
	/**
	 * Wraps s3Service so uploads, downloads and deletions are sent as arrays; every call here
	 * passes one object except the index calls.
	 */
	private S3ServiceSimpleMulti s3MultiService;
	
	/**
	 * Building the object connects to S3 and opens either an error message or the remote view.
	 */
	public AmazonStorageServer(String username, String password){
		setService_url("aws.amazon.com");
		setUsername(username);
		setPassword(password);
		loadService();
	}
	
	/**
	 * On any status other than 1, disconnect clears both services and the credentials, so the
	 * server holds no login after a failed attempt.
	 */
	@Override
	public void loadService() {
		
		// Try to establish the Connection.
		int connectionStatus = connect(getUsername(), getPassword());
		
		// Problem Establishing the Connection, so stop loading the Server.
		if(connectionStatus != 1) {
			UIComponent.displayMessage("Connection Failed");
			disconnect();
		}
		else {
			// Everythings fine, thus Load the related Remote View.
			RemoteViewLoader.loadRemoteView("AmazonS3",this,remoteViewImplementation);
		}

	}

	@Override
	public int connect(String username, String password){
		
		// JetS3t takes the access key first and the secret key second, so the username acts as the
		// access key and the password as the secret key.
		AWSCredentials awsCredentials = new AWSCredentials(username, password);
		
		try {
			s3Service = new RestS3Service(awsCredentials);
			s3MultiService = new S3ServiceSimpleMulti(s3Service);
			S3Bucket[] myBuckets = s3Service.listAllBuckets();
			
			boolean createDefaultBucket = true;
			// Names are compared without regard to case; with no match, the bucket is created.
			for(S3Bucket bucket:myBuckets){
				if(bucket.getName().equalsIgnoreCase(defaultBucket.getName())){
					createDefaultBucket = false;
					break;
				}
			}
			if (createDefaultBucket)
				s3Service.createBucket(defaultBucket);
			
			return 1;
		
		} catch (S3ServiceException e) {
			System.out.println("Exception creating connection with AmazonS3");
			return 0;
		}

	}

	@Override
	public void disconnect() {
		s3Service = null;
		s3MultiService = null;
		setPassword(null);
		setUsername(null);
	}

	@Override
	public int fetch(AbstractObjectData objectData, String path) {
		// The remote key is the object's id, while the local file name comes from its "name"
		// metadata.
		S3Object objectToDownload = new S3Object(objectData.getId());
		try {
			
			File target = new File(path+File.separator+objectData.getMetadataValue("name"));
			try {
				// Example: with path "/tmp/out" and name "../x", the target resolves to "/tmp/x",
				// which does not start with "/tmp/out/", so 0 is returned and nothing is
				// downloaded.
				if (!isInsideDirectory(new File(path+File.separator), target))
					return 0;
			} catch (IOException e) {
				return 0;
			}
			
			DownloadPackage downloadPackages[] = new DownloadPackage[1];
			downloadPackages[0] = new DownloadPackage(objectToDownload, target);
			
			s3MultiService.downloadObjects(defaultBucket, downloadPackages);
		} catch (S3ServiceException e) {
			return 0;
		}
		return 1;
	}

	/**
	 * Canonical paths resolve ".." and symbolic links. The trailing separator stops "/tmp/out"
	 * from also matching "/tmp/outside/x".
	 */
	private static boolean isInsideDirectory(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		if (!base.endsWith(File.separator))
			base += File.separator;
		return file.getCanonicalPath().startsWith(base);
	}

	@Override
	public String getServiceDescription() {
		return null;
	}

	@Override
	public String getServiceType() {
		return "AmazonS3";
	}

	@Override
	public int store(AbstractObjectData objectData, String id){
		
		// Create the java.io.File to Upload.
		File fileData = AbstractObjectData2File.convertAbstractObjectData(objectData, id);
		S3Object[] fileObject = new S3Object[1];
		try {
			fileObject[0] = new S3Object(defaultBucket,fileData);
		} catch (Exception e1) {
			e1.printStackTrace();
			return 0;
		}
		
		try {
			s3MultiService.putObjects(defaultBucket, fileObject);
		} catch (S3ServiceException e) {
			e.printStackTrace();
			return 0;
		}
		return 1;
	}

	@Override
	public int delete(AbstractObjectData objectData) {
		S3Object[] objects = new S3Object[1];
		// Only the id is needed to delete, because it is the object's key in the default bucket.
		objects[0] = new S3Object(objectData.getId());
		try {
			s3MultiService.deleteObjects(defaultBucket, objects);
		} catch (S3ServiceException e) {
			return 0;
		}
		return 1;
	}
	
	@Override
	public void storeIndex(IIndex index) {
		
		try {
			// A failure while checking or creating the bucket is only printed; the upload below is
			// still attempted.
			S3Bucket[] myBuckets = s3Service.listAllBuckets();
			
			boolean createIndexBucket = true;
			for(S3Bucket bucket:myBuckets){
				if(bucket.getName().equalsIgnoreCase(indexBucket.getName())){
					createIndexBucket = false;
					break;
				}
			}
			if (createIndexBucket)
				s3Service.createBucket(indexBucket);
		} catch (S3ServiceException e1) {
			e1.printStackTrace();
		}

		File[] indexes = AmazonIndexBuilder.buildIndex(index);
		
		// The builder may return null slots, so they are counted first to size the upload array
		// exactly.
		int count = 0;
		for (File f : indexes) {
			if (f != null)
				count++;
		}
		
		S3Object[] fileObject = new S3Object[count];
		int i = 0;
		for (File f : indexes) {
			if (f != null) {
				try {
					fileObject[i] = new S3Object(indexBucket, f);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The counter advances even when building the S3Object fails, which leaves a null
				// slot in the array.
				i++;
			}
			
		}
		
		try {
			s3MultiService.putObjects(indexBucket, fileObject);
		} catch (S3ServiceException e) {
			e.printStackTrace();
		}
		
		// The local index files are deleted whether or not the upload succeeded.
		for (File f : indexes) {
			if (f != null)
				f.delete();
		}
		
	}

	@Override
	public File[] queryIndex(String[] search, String path) {	
		DownloadPackage objectToDownload[] = new DownloadPackage[search.length];
		File[] resultSet = new File[search.length];
		int i = 0;
		
		for (String s : search) {
			
			// Each term becomes its index key, and the file is written under path with that key as
			// its name.
			s = AmazonIndexBuilder.adaptName(s);
			S3Object obj = new S3Object(s);
			resultSet[i] = new File(path + "//" + s);
			objectToDownload[i] = new DownloadPackage(obj, resultSet[i]);
			i++;
		}
		try {
			s3MultiService.downloadObjects(indexBucket, objectToDownload);
		} catch (S3ServiceException e) {
			// A failure anywhere in the batch returns null instead of a partial array. Otherwise
			// the result has the same length and order as search.
			resultSet = null;
		}
		
		return resultSet;
	}
	
	/****
	 *     SERVER CAPACITIES
	 ****/
	
	@Override
	public boolean isUpdateSupported(){
		return true;
	}
	
	@Override
	public long getUploadFileBound(){
		// 1024 * 1024 * 20 = 20,971,520 bytes.
		return 1024*1024 * 20; // Bound Setted to 20MegaBytes
	}

}
