package org.talnoto.dataGuard.DataObject.conversion;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.talnoto.dataGuard.DataObject.FileObjectData;
import org.talnoto.dataGuard.localFileSystem.JFMFile;

public class JFMFile2FileObjectData {
	
	/**
	 * Return the FileObjectData representation of a local file.
	 * 
	 * @param file the local File.
	 * @return the FileObjectData representation of the local file (with its content, if readable).
	 */
	public static FileObjectData convertLocalFile(JFMFile file) {		
		// The time is stored under both "modified" and "lastmodified". If the content cannot be
		// read, the object is still returned with its content unset.
		FileObjectData data = new FileObjectData(file.getName());
		data.setMetadata("size", String.valueOf(file.length()));
		data.setMetadata("modified", String.valueOf(file.lastModified()));
		data.setMetadata("lastmodified", String.valueOf(file.lastModified()));
		data.setMetadata("isDir", Boolean.toString(file.isDirectory()));
		data.setMetadata("path", file.getAbsolutePath());

		
		// set the file content
		try{
			data.setContent(getBytesFromJFMFile(file));
		}catch(Exception e){
			System.out.println("Cannot extract the content");
		}
			
		return data;
	}
	
	/**
	 * Return the whole file keyed by remoteId and, if the file is bigger than sizeBound,
	 * its chunks keyed by their 1-based index.
	 * 
	 * @param file the local File.
	 * @param sizeBound the max byte of each chunk.
	 * @param remoteId the key of the whole file in the result.
	 * @return the files chunks that must be stored into the DataGuard system.
	 */
	public static Map<String, FileObjectData> convertLocalFile(JFMFile file, long sizeBound, String remoteId) {
		// The key layout is the same as for local files: the whole file is under remoteId, and
		// chunks are under "1" to "n" when the length exceeds sizeBound.
		Map<String, FileObjectData> theResult = new HashMap<String, FileObjectData>();
		FileObjectData data = JFMFile2FileObjectData.convertLocalFile(file);
		theResult.put(remoteId,data);
		if(file.length() <= sizeBound)
			return theResult;
		else{
			int chunksNumber = JFMFile2FileObjectData.numberOfChunks(file, sizeBound);
			int bufSize = 1024;
			BufferedInputStream  b = null;
			InputStream in = file.getInputStream();
			if(in == null){ theResult.clear(); return theResult; } // read by the callers as a failed transfer
			b = new BufferedInputStream(in);
			ByteArrayOutputStream byteArray = null;
			byte[] buf = null;
			for(int i=0; i<chunksNumber; i++){
				// define the file name of the file i-th
				String smallFileName = file.getName() + Integer.toString(i+1);
				FileObjectData chunkData = new FileObjectData(smallFileName);
				
				// set the metadata
				chunkData.setMetadata("modified", String.valueOf(file.lastModified()));
				chunkData.setMetadata("isDir", "false");
				chunkData.setMetadata("path", file.getAbsolutePath());
				
				byteArray = new ByteArrayOutputStream();
				buf = new byte[bufSize];
					
				// extract the file content
				int amount = 0;
				int numRead = 0;
				try{
					// Reads are capped at the remaining chunk space, so no chunk exceeds
					// sizeBound. The stream is shared across chunks in order.
					while( amount < sizeBound && (numRead = b.read(buf, 0, (int)Math.min(bufSize, sizeBound - amount))) != -1){
						amount += numRead;
						byteArray.write(buf, 0, numRead);
					}
				}catch(IOException e) { System.out.println("Cannot Read the File Content"); }
				//set the file content
				chunkData.setContent(byteArray.toByteArray());
				theResult.put(Integer.toString(i+1), chunkData);
			}
			try{ b.close(); }catch(IOException e) { System.out.println("Cannot Close the File Source"); }
			return theResult;
		}
	}
	
	/**
	 * This is ceil(fileLen / sizeBound): 2048 / 1024 gives 2, and 2049 / 1024 gives 3.
	 */
	private static int numberOfChunks(JFMFile file, long sizeBound){
		int res = 0;
		long fileLen = file.length();
		if(fileLen >= sizeBound){
			double number = ( (double)fileLen / (double)sizeBound );
			double effNumber = Math.ceil(number);
			res = (int)effNumber;
		}
		else{
			res = 1;
		}
		return res;
	}
	
	
	/**
	 * Returns the content of a file in byte[] format.
	 * 
	 * @param file the local File.
	 * @return the content of the file in byte[] format.
	 * @throws Exception if the file can not be completely read.
	 */
	private static byte[] getBytesFromJFMFile(JFMFile file) throws Exception {
		// A null stream makes the read below throw. convertLocalFile catches that and leaves the
		// content unset.
		InputStream is = file.getInputStream();
		
		long length = file.length();
		byte[] bytes = new byte[(int)length];
		
		int offset = 0;
		int numRead = 0;
		// This loops because read may return short counts. Ending the stream early throws below.
		while(offset < bytes.length && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
		    offset += numRead;
		}
		
		if(offset < bytes.length) {
		    throw new Exception("Could not completely read file "+file.getName());
		}
		
		is.close();
		return bytes;
	}
}
