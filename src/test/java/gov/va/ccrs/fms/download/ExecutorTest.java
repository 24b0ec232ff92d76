/*
 * Runs FMSFileTransferDownload the way the executor does, through run(args, conf), against the
 * local SFTP and SMTPS servers. Each conf comes from stubs/executor.properties with the download
 * folder pointed at the test's own temporary directory, so files from earlier runs cannot satisfy
 * the checks.
 */
package gov.va.ccrs.fms.download;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import gov.va.ccrs.fms.download.util.SendMail;
import gov.va.ccrs.interfaces.executor.CcrsConfigProperties;
import gov.va.ccrs.interfaces.executor.exception.CcrsInterfaceExecutionException;

import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.jcraft.jsch.JSchException;

import standin.StandInServers;

/**
 * The job as the executor runs it, with the settings of stubs/executor.properties.
 */
class ExecutorTest extends WithStandInServers {
	@TempDir
	Path local;

	private CcrsConfigProperties conf(String... keysAndValues) throws Exception {
		Properties properties = new Properties();
		try (FileInputStream input = new FileInputStream("stubs/executor.properties")) {
			properties.load(input);
		}
		properties.setProperty("sftpLocalDir", local.toString());
		// Overrides come in key, value pairs applied after the file and the folder, so they win;
		// an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < keysAndValues.length; i += 2)
			properties.setProperty(keysAndValues[i], keysAndValues[i + 1]);
		return new CcrsConfigProperties(properties);
	}

	@Test
	void runDownloadsWithTheConfSettingsAndMailsOnlyForVa() throws Exception {
		assertEquals("Completed", new FMSFileTransferDownload().run(new String[0], conf()));
		assertEquals("alpha", Files.readString(local.resolve("a.txt")));
		assertEquals("beta", Files.readString(local.resolve("b.csv")));
		assertEquals("Completed", new FMSFileTransferDownload().run(new String[] { "admin" }, conf()));
		// Both runs so far are checked at once here: neither the run with no arguments nor the
		// admin run produced any delivery.
		assertEquals(0, StandInServers.smtps.getReceivedMessages().length);

		new FMSFileTransferDownload().run(new String[] { "va-admin" }, conf());
		// received(3) waits for three deliveries, one per mailbox the mail reaches, and then the
		// first copy's headers are checked.
		MimeMessage mail = received(3)[0];
		assertEquals("FMS download finished (executor)", mail.getSubject());
		assertEquals("cc@localhost", mail.getHeader("Cc", ","));
	}

	@Test
	void failedDownloadThrowsWithExitCodeMinusOne() throws Exception {
		CcrsInterfaceExecutionException e = assertThrows(CcrsInterfaceExecutionException.class,
				() -> new FMSFileTransferDownload().run(new String[0], conf("sftpPassword", "wrong")));
		assertEquals(-1, e.getExitCode());
		assertInstanceOf(JSchException.class, e.getCause());
	}

	@Test
	void sendMailUsesTheSettingsAndLoginOfConf() throws Exception {
		SendMail.withConfigObject(conf("mailSmtpAuth", "true", "mailPassword", "wrong"));
		// The wrong mailPassword must make the SMTPS login fail, and that failure surfaces as a
		// RuntimeException.
		assertThrows(RuntimeException.class, SendMail::notifyEmail);
		// withConfigObject is called again with the file's own password so that the next send can
		// log in.
		SendMail.withConfigObject(conf("mailSmtpAuth", "true"));
		SendMail.notifyEmail();
		MimeMessage mail = received(3)[0];
		assertEquals("FMS files downloaded (executor)", mail.getSubject());
		assertEquals("The FMS files were downloaded under the executor.", mail.getContent());
	}
}
