/*
 * Builds a keyword index from the text of the selected local files and stores it on an indexing
 * server. Each file whose extension has a parser is read word by word. Words of at least
 * KEYWORD_SIZE characters are trimmed and added with the remote index found at the file's position
 * in remoteIndex. The index is created only when some file has a parser, and it is stored once at
 * the end.
 */
package org.talnoto.dataGuard.DataObjectModel;

import org.talnoto.dataGuard.DataObject.conversion.FileNameUtils;
import org.talnoto.dataGuard.StorageServer.AbstractStorageServer;
import org.talnoto.dataGuard.indexing.FileParsingTable;
import org.talnoto.dataGuard.indexing.IRemoteIndexing;
import org.talnoto.dataGuard.indexing.Index;
import org.talnoto.dataGuard.indexing.parser.IParser;
import org.talnoto.dataGuard.localFileSystem.JFMFile;

public class IndexAction extends AbstractFileAction {

	/**
	 * Entry i is the remote index of selectedLocalFiles[i], so the array needs at least as many
	 * entries as there are files.
	 */
	int[] remoteIndex;
	
	public IndexAction(AbstractStorageServer server, JFMFile[] selectedFiles, int[] remoteIndex) {

		this.remoteServer = server;
		this.selectedLocalFiles = selectedFiles;
		this.remoteIndex = remoteIndex;
		actionPriority = 1;
	}

	@Override
	public boolean execute() {
		
		Index index = null;
		
		int count = 0;
		
		if (selectedLocalFiles != null) {
			for (JFMFile file : selectedLocalFiles) {
				
				String fileType = FileNameUtils.getWindowsExtension(file.getName());
				
				if (FileParsingTable.isParsable(fileType)) {
					
					if (index == null) index = new Index();
					
					IParser parser = FileParsingTable.getParser(fileType);
					parser.setContent(file.getAbsolutePath());
					
					while (parser.hasMoreWords()) {
						
						String token = parser.getNextWord();
						
						if (token.length() >= Index.KEYWORD_SIZE) {
							index.addNewIndexEntry(token.trim(), remoteIndex[count]);
						}
					}
				} 
				
				// The count goes up for every file, parsable or not, which keeps the pairing with
				// remoteIndex.
				count++;
			}
			
			if (index != null) ((IRemoteIndexing) remoteServer).storeIndex(index);
			
		} else 
			return false;
		
		return false;
	}

}
