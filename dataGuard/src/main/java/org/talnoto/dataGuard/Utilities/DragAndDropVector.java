/*
 * Carries dragged table items as a Vector that is its own Transferable, offered under one
 * JVM-local object flavor named after this class. A drop handler that asks for that flavor gets
 * this same vector object back.
 */
package org.talnoto.dataGuard.Utilities;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.Vector;

/**
 * The items dragged from a file table, passed on within this JVM.
 */
public class DragAndDropVector extends Vector<Object> implements Transferable {

	private static final long serialVersionUID = 1L;

	protected DataFlavor flavor;

	public DragAndDropVector() {
		try {
			// If the class cannot be found, the error is printed and flavor stays null.
			flavor = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=" + DragAndDropVector.class.getName());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { flavor };
	}

	public boolean isDataFlavorSupported(DataFlavor other) {
		return flavor.equals(other);
	}

	/**
	 * Refuses any flavor but the one built in the constructor.
	 */
	public Object getTransferData(DataFlavor other) throws UnsupportedFlavorException {
		if (!isDataFlavorSupported(other))
			throw new UnsupportedFlavorException(other);
		return this;
	}
}
