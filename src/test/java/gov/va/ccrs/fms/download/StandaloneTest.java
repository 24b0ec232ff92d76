/*
 * Exercises the programs' main methods and SendMail.notifyEmail as they run outside the executor,
 * where settings come from config.properties through PropertiesHelper. The servers and their
 * served files are shared by all tests of the class. A test that changes server state restores it,
 * while the PropertiesHelper change below is left in place.
 */
package gov.va.ccrs.fms.download;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import gov.va.ccrs.fms.download.util.Email;
import gov.va.ccrs.fms.download.util.PropertiesHelper;
import gov.va.ccrs.fms.download.util.SendMail;
import gov.va.ccrs.fms.download.util.SendMailNoAuthentication;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import javax.mail.internet.MimeMessage;

import org.apache.sshd.server.auth.password.PasswordAuthenticator;
import org.junit.jupiter.api.Test;

import standin.StandInServers;

/**
 * The standalone programs, with the settings of config.properties.
 */
class StandaloneTest extends WithStandInServers {

	@Test
	void mainDownloadsTheFilesAndSendsTheNotification() throws Exception {
		Path local = Files.createDirectories(Paths.get("downloads"));
		// Earlier runs leave files in ./downloads, so they are removed first; otherwise the checks
		// below could pass without this run downloading anything.
		Files.deleteIfExists(local.resolve("a.txt"));
		Files.deleteIfExists(local.resolve("b.csv"));
		FMSFileTransferDownload.main(new String[0]);
		assertEquals("alpha", Files.readString(local.resolve("a.txt")));
		assertEquals("beta", Files.readString(local.resolve("b.csv")));
		MimeMessage mail = received(3)[0];
		assertEquals("FMS files downloaded", mail.getSubject());
		assertEquals("The FMS files were downloaded.", mail.getContent());
	}

	@Test
	void failedDownloadEndsMainNormallyWithoutMail() throws Exception {
		PasswordAuthenticator accepted = StandInServers.sftp.getPasswordAuthenticator();
		// Rejecting every password makes the download fail. The saved authenticator is restored in
		// finally so the shared server still accepts logins for later tests.
		StandInServers.sftp.setPasswordAuthenticator((user, password, session) -> false);
		try {
			FMSFileTransferDownload.main(new String[0]);
		} finally {
			StandInServers.sftp.setPasswordAuthenticator(accepted);
		}
		// Reaching this line means main returned without throwing, and the empty mailbox shows
		// that no mail followed the failed download.
		assertEquals(0, StandInServers.smtps.getReceivedMessages().length);
	}

	@Test
	void bothMailersSendTheirMailInOneJvm() throws Exception {
		SendMail.main(new String[0]);
		assertEquals("FMS files downloaded", received(3)[0].getSubject());
		StandInServers.smtps.purgeEmailFromAllMailboxes();
		// The no-login mailer needs mail.smtp.auth=false.
		Field prop = PropertiesHelper.class.getDeclaredField("prop");
		prop.setAccessible(true);
		((Properties) prop.get(null)).setProperty("mail.smtp.auth", "false");
		SendMailNoAuthentication.main(new String[0]);
		MimeMessage mail = received(3)[0];
		assertEquals("FMS download finished", mail.getSubject());
		assertEquals("The FMS download job finished.", mail.getContent());
	}

	@Test
	void notifyEmailSendsTheCallersCcAndBccOnly() throws Exception {
		Email email = new Email();
		email.setUserName("fms");
		email.setPassword("fms-secret");
		email.setFrom("fms@localhost");
		email.setTo("boss@localhost");
		email.setToCC("deputy@localhost");
		email.setToBCC("audit@localhost");
		email.setSubject("Report");
		email.setBodyText("Attached.");
		SendMail.notifyEmail(email);
		// Three deliveries for To, Cc and Bcc; the Bcc address reaches the server but not the
		// headers.
		MimeMessage mail = received(3)[0];
		assertEquals("deputy@localhost", mail.getHeader("Cc", ","));
		assertEquals("Attached.", mail.getContent());
		email.setToCC(null);
		email.setToBCC(null);
		StandInServers.smtps.purgeEmailFromAllMailboxes();
		SendMail.notifyEmail(email);
		// With Cc and Bcc null there is one delivery and no Cc header, so no recipient is added
		// from the settings.
		assertNull(received(1)[0].getHeader("Cc"));
	}

	@Test
	void missingKeyGivesNull() throws Exception {
		assertNull(PropertiesHelper.getProperty("no.such.key"));
	}
}
