/*
 * Declares an action type that adds nothing to AbstractFileAction.
 */
package org.talnoto.dataGuard.DataObjectModel;

public class NewServiceAction extends AbstractFileAction {

}
