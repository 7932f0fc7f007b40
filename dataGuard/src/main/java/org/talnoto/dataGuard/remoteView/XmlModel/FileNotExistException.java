package org.talnoto.dataGuard.remoteView.XmlModel;

/**
* Exception throw when file to be deleted/edited does not exist
* 
*/
public class FileNotExistException extends Exception {

    public FileNotExistException() {
        super();
    }

    public FileNotExistException(String msg) {
        super(msg);
    }
    
    /**
     * A fixed ID keeps serialized instances of this exception compatible.
     */
    private static final long serialVersionUID = 1L;

}
