package org.talnoto.dataGuard.localFileSystem;

import javax.swing.JPanel;

import org.talnoto.dataGuard.localFileSystem.view.detail.DetailView;

/**
 * The local panel: a view of the local files.
 */
public abstract class JFMView extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Views are named by class name and built by reflection in createView.
	 */
	public static final ViewRepresentation DEFAULT_VIEW = new ViewRepresentation(DetailView.class.getName());

	/**
	 * Names a view class.
	 */
	public static class ViewRepresentation {
		private String className;

		public ViewRepresentation(String className) {
			this.className = className;
		}

		public String getClassName() {
			return className;
		}
	}

	public static ViewRepresentation getViewRepresentation(String className) {
		return new ViewRepresentation(className);
	}

	/**
	 * Makes the view that the representation names, on the local file system.
	 */
	public static JFMView createView(ViewRepresentation representation, String filesystemClassName) {
		try {
			// Any failure to load, build or cast the named class falls back to a new DetailView,
			// so null is never returned.
			return (JFMView) Class.forName(representation.getClassName()).newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			return new DetailView();
		}
	}

	/**
	 * @return the name of the file system shown, the local one
	 */
	public String getFilesystemName() {
		// Always the JFMFile class name, whatever the subclass.
		return JFMFile.class.getName();
	}

	/**
	 * @return the selected files, empty when nothing is selected
	 */
	public abstract JFMFile[] getSelectedFiles();

	public abstract JFMFile getCurrentWorkingDirectory();

	public abstract void refresh();
}
