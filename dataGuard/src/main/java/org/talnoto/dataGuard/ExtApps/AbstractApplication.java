/*
 * Base runnable for external applications that holds the path to open; its run does nothing.
 */
package org.talnoto.dataGuard.ExtApps;

public class AbstractApplication implements IExtApps {

	
	protected String applicationPath;

	@Override
	public void run() {
	}

	public String getApplicationPath() {
		return applicationPath;
	}

	public void setApplicationPath(String applicationPath) {
		this.applicationPath = applicationPath;
	}

}
