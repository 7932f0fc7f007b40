package org.talnoto.dataGuard.remoteView.XmlModel;

/**
* Exception throw when folder to be deleted/edited does not exist
* 
*/
public class FolderNotExistException extends Exception {

    public FolderNotExistException() {
        super();
    }

    public FolderNotExistException(String msg) {
        super(msg);
    }
    
    /**
     * A fixed ID keeps serialized instances of this exception compatible.
     */
    private static final long serialVersionUID = 1L;

}
