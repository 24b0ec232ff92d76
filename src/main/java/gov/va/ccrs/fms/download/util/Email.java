/*
 * Mutable holder for one outgoing mail: the SMTP login (userName, password), the sender, the To,
 * Cc and Bcc addresses, the subject and the plain body text, filled through setters and passed
 * whole to SendMail.notifyEmail.
 */
package gov.va.ccrs.fms.download.util;

/**
 * One mail for SendMail.notifyEmail(Email): login, addresses and content.
 */
public class Email {
	private String userName;
	private String password;
	private String from;
	private String to;
	/**
	 * May be null; StandaloneTest shows that with toCC and toBCC both null, notifyEmail makes a
	 * single delivery and writes no Cc header.
	 */
	private String toCC;
	private String toBCC;
	private String subject;
	private String bodyText;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getToCC() {
		return toCC;
	}

	public void setToCC(String toCC) {
		this.toCC = toCC;
	}

	public String getToBCC() {
		return toBCC;
	}

	public void setToBCC(String toBCC) {
		this.toBCC = toBCC;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBodyText() {
		return bodyText;
	}

	public void setBodyText(String bodyText) {
		this.bodyText = bodyText;
	}
}
