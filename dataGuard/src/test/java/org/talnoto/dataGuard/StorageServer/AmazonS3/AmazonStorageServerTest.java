/*
 * Runs every StorageServerTestBase test against the Amazon S3 login, with the service started once
 * before the class. storedBytes reads an object straight from the file the service keeps under the
 * home directory, and gives null when that file does not exist.
 */
package org.talnoto.dataGuard.StorageServer.AmazonS3;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.talnoto.dataGuard.StorageServer.StorageServerTestBase;
import org.talnoto.dataGuard.ui.Login;
import org.talnoto.stubs.StandIns;

/**
 * Amazon S3 on S3Proxy.
 */
public class AmazonStorageServerTest extends StorageServerTestBase {

	@BeforeClass
	public static void startS3() throws Exception {
		StandIns.startS3();
	}

	protected Login openLogin() {
		return new AmazonS3Login();
	}

	protected String[] account() {
		return new String[] { "dataguard", "dataguard-secret" };
	}

	protected byte[] storedBytes(String id) throws Exception {
		File object = new File(System.getProperty("user.home"), "DataGuardStandIns/s3/dataGuard/" + id);
		return object.exists() ? Files.readAllBytes(object.toPath()) : null;
	}
}
