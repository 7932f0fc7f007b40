/*
 * Searches the remote file structure using the text in actionParameter and shows the matches in a
 * new selected tab. The search type chooses a name search in the file-system model, a content
 * search through the server's index, or both. Each search builds a RemoteFileSearchView tied to
 * the current remote view. In the combined mode the metadata search runs first with popups off,
 * and the content search shows its no-match popup only when the metadata search found nothing.
 */
package org.talnoto.dataGuard.DataObjectModel;

import java.io.File;
import java.util.List;

import javax.swing.JFrame;

import org.talnoto.dataGuard.DataObject.FileObjectData;
import org.talnoto.dataGuard.Utilities.Utils;
import org.talnoto.dataGuard.indexing.IRemoteIndexing;
import org.talnoto.dataGuard.indexing.IndexQueryResult;
import org.talnoto.dataGuard.indexing.parser.LikeQueryUtils;
import org.talnoto.dataGuard.remoteView.FileSystem.SearchView.RemoteFileSearchView;
import org.talnoto.dataGuard.remoteView.TabManager;
import org.talnoto.dataGuard.remoteView.XmlModel.FileNotExistException;
import org.talnoto.dataGuard.remoteView.XmlModel.FolderNotExistException;
import org.talnoto.dataGuard.remoteView.XmlModel.XmlFileSystemModel;
import org.talnoto.dataGuard.ui.UIComponent;
import org.talnoto.dataGuard.ui.progress.ProgressBarFactory;

public class FileSearchAction extends AbstractFileAction {

	private JFrame progressFrame = null;
	
	/**
	 * Must be one of the three constants below; any other value makes execute return false.
	 */
	protected int searchType = METADATA_SEARCH;
	
	public static final int METADATA_SEARCH = 0;
	public static final int CONTENT_SEARCH  = 1;
	public static final int METADATA_AND_CONTENT_SEARCH = 2;

	public FileSearchAction() {

		actionPriority = 10;
	}

	@Override
	public boolean execute() {
		
		loadComponent();
		
		if (searchType == METADATA_SEARCH) {
			return metadataSearch(true);
		} else if (searchType == CONTENT_SEARCH) {
			return contentSearch(true);			
		} else if (searchType == METADATA_AND_CONTENT_SEARCH) {
			
			boolean meta = metadataSearch(false);
			boolean content = contentSearch(! meta);
			
			// The combined mode returns true only when both searches succeed, so a metadata hit
			// alone still gives false.
			if (meta && content) return true;
		}
		
		return false;
	}
	
	
	private boolean metadataSearch(boolean popupEnabled) {
		
		// The result length is read directly, so find must return an array that is empty when
		// nothing matches.
		String[] fileResults = fileSystem.find(actionParameter, XmlFileSystemModel.FIND_FOLDERS_AND_FILES);
				
		if (fileResults.length == 0) {
			System.out.println("No result");
			
			if (popupEnabled) UIComponent.displayMessage("No files match your search");
			
			return false;
		}
		
		createMetadataSearchResults(fileResults, actionParameter);
		
		return true;
	}
	
	private boolean contentSearch(boolean popupEnabled) {
		
		// Content search needs a server that implements IRemoteIndexing; otherwise a message is
		// shown and the method still returns true.
		if (remoteServer instanceof IRemoteIndexing) {
			
			startProgressDialog("Searching...");
			
			// The original keywords are used to search the returned index files, while the
			// getAllSubqgrams list is what the server is queried with.
			String keyword[] = LikeQueryUtils.getKeywordOriginal(actionParameter);
			String queryKeyword[] = LikeQueryUtils.getAllSubqgrams(actionParameter);
			
			File[] indexes = ((IRemoteIndexing) remoteServer).queryIndex(queryKeyword, Utils.getDefaultDir());
			
			if (indexes == null || indexes.length == 0) {
				stopProgressDialog();
				
				if (popupEnabled) UIComponent.displayMessage("No files match your search");
				
				return false;
			}
			
			IndexQueryResult result = new IndexQueryResult(indexes, keyword);
			// The matching index entries become index strings that the model maps to file names
			// and ids.
			List<String> results = LikeQueryUtils.extractFileIndex(result.searchFiles());
			
			if (results.size() == 0) {
				stopProgressDialog();
				
				if (popupEnabled) UIComponent.displayMessage("No files match your search");
				
				return false;
			}
			
			// Each failure exit closes the progress frame before showing any message.
			if (! createContentSearchResults(results, actionParameter)) {
				stopProgressDialog();
				
				if (popupEnabled) UIComponent.displayMessage("No files match your search");
				
				return false;
			}
						
			stopProgressDialog();
			
		} else {
			
			UIComponent.displayMessage("The Layer does not support Content Search");
		}
		
		return true;
	}
		
	private boolean createContentSearchResults(List<String> inds, String searchString) {
		
		RemoteFileSearchView searchView = new RemoteFileSearchView();
		searchView.setRelatedView(remoteView);
		
		boolean validResult = false;
		
		// Index strings that the model cannot resolve are skipped, and the tab is added only when
		// at least one resolved.
		for (String index : inds) {
			
			String name = "";
			String id = "";
			
			try {
				name = fileSystem.getFileNameByIndex(index);
				id = fileSystem.getFileIdByIndex(index);
			} catch (FileNotExistException e) {
				System.out.println("Error creating the search result");
				continue;
			} 
			
			FileObjectData file = new FileObjectData(name);
			file.setId(id);
			
			searchView.addFile(file);
			validResult = true;
		}
		
		if (validResult) {
			
			TabManager tM = UIComponent.getTabManager();
			tM.addTab(searchView, "Result for /" + searchString + "/");
			tM.getTabbedPane().setSelectedIndex(tM.getTabbedPane().getTabCount() - 1);
		}
		
		return validResult;
	}
	
	private void createMetadataSearchResults(String[] ids, String searchString) {
		
		RemoteFileSearchView searchView = new RemoteFileSearchView();
		searchView.setRelatedView(remoteView);
		
		for (String id : ids) {
			
			String name = "";
			boolean isDirectory = false;
			
			// Each id is tried as a file first and then as a folder; a folder gets isDir metadata
			// so the view can tell it apart.
			try {
				name = fileSystem.getFileName(id);
			} catch (FileNotExistException e) {
				try {
					name = fileSystem.getFolderName(id);
					isDirectory = true;
				}catch (FolderNotExistException ex) {
					System.out.println("Error creating the search result");
				}
			} 
			
			FileObjectData file = new FileObjectData(name);
			file.setId(id);
			
			if (isDirectory) file.setMetadata("isDir", "true");
			
			searchView.addFile(file);
		}
		
		TabManager tM = UIComponent.getTabManager();
		tM.addTab(searchView, "Result for /" + searchString + "/");
		tM.getTabbedPane().setSelectedIndex(tM.getTabbedPane().getTabCount() - 1);
	}

	public void setSearchType(int searchType) {
		
		this.searchType = searchType;
	}
	
	@Override
	public void startProgressDialog(String progressTitle) {
		
		progressFrame = ProgressBarFactory.createProgressFrame(progressTitle, UIComponent.getDataGuardFrame());	
		progressFrame.setVisible(true);
	}

	@Override
	public void stopProgressDialog() {
		
		progressFrame.dispose();
	}
}
