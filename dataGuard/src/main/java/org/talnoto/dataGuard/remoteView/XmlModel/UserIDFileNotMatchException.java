package org.talnoto.dataGuard.remoteView.XmlModel;

/**
* Exception throw when user ID wants to modifies another user's file system
* 
*/
public class UserIDFileNotMatchException extends Exception {

    public UserIDFileNotMatchException() {
        super();
    }

    public UserIDFileNotMatchException(String msg) {
        super(msg);
    }
    
    /**
     * A fixed ID keeps serialized instances of this exception compatible across builds.
     */
    private static final long serialVersionUID = 1L;

}
