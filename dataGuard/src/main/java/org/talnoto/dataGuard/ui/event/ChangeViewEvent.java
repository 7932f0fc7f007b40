/*
 * Carries a panel's request, the panel being its source, for a view named by a ViewRepresentation
 * on a file system named by its class name, the two inputs JFMView.createView takes.
 */
package org.talnoto.dataGuard.ui.event;

import java.util.EventObject;

import org.talnoto.dataGuard.localFileSystem.JFMView;

/**
 * A panel asks for another view or file system.
 */
public class ChangeViewEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private JFMView.ViewRepresentation viewRep;
	private String filesystemClassName;

	public ChangeViewEvent(Object source, JFMView.ViewRepresentation viewRep, String filesystemClassName) {
		super(source);
		this.viewRep = viewRep;
		this.filesystemClassName = filesystemClassName;
	}

	public JFMView.ViewRepresentation getViewRep() {
		return viewRep;
	}

	public String getFilesystemClassName() {
		return filesystemClassName;
	}
}
