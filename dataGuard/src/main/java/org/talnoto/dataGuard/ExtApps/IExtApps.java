package org.talnoto.dataGuard.ExtApps;

/**
 * Interface for External Apps.
 * This interface is used whenever an object would like to launch an external application
 * 
 */

public interface IExtApps extends Runnable{
	

}
