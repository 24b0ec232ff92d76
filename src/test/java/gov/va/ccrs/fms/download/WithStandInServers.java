/*
 * Before a test class's first test, the served folder is filled and the servers are started on it;
 * before each test, all mailboxes are emptied so received sees only that test's mail.
 */
package gov.va.ccrs.fms.download;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServers;

/**
 * Starts the stand-in servers in-process, serving a remote folder /outbound with two files.
 */
abstract class WithStandInServers {
	@TempDir
	static Path served;

	@BeforeAll
	static void startServers() throws Exception {
		Files.createDirectories(served.resolve("outbound"));
		Files.writeString(served.resolve("outbound/a.txt"), "alpha");
		Files.writeString(served.resolve("outbound/b.csv"), "beta");
		StandInServers.start(served);
	}

	@BeforeEach
	void emptyMailboxes() throws Exception {
		StandInServers.smtps.purgeEmailFromAllMailboxes();
	}

	static MimeMessage[] received(int deliveries) {
		// Fails the test unless the given number of deliveries arrives within 5000 ms; each
		// recipient mailbox counts as one.
		assertTrue(StandInServers.smtps.waitForIncomingEmail(5000, deliveries));
		return StandInServers.smtps.getReceivedMessages();
	}
}
