/*
 * Login dialog titled for AmazonS3. Its button handler disposes on the "close" command. For any
 * other command it builds an AmazonStorageServer from the entered user name and password, then
 * disposes.
 */
package org.talnoto.dataGuard.StorageServer.AmazonS3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import org.talnoto.dataGuard.ui.Login;

public class AmazonS3Login extends Login implements ActionListener {
	
	private static final long serialVersionUID = 1L;
	
	public AmazonS3Login() {

		super();
			
		this.setTitle("AmazonS3 Login");

	}
	
    public void actionPerformed(ActionEvent event)
    {
      JButton button = (JButton)event.getSource();
      if (!button.getActionCommand().equalsIgnoreCase("close"))
      {
        String user = this.loginField.getText();
        String pwd = new String(this.passwordField.getPassword());

        // If either field is empty, the handler returns without disposing, so the dialog stays
        // open for another try.
        if ((user.equals("")) || (pwd.equals(""))) {
          return;
        }
        
        new AmazonStorageServer(user, pwd);
        
        dispose();
      }
        else
        {
        dispose();
      }
    }

}
