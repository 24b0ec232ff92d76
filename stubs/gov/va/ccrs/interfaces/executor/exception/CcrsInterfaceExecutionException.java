/*
 * Stand-in for the executor's failure type (the executor is a host, not rebuilt here): a job's
 * error with the exit code the executor reports.
 */
package gov.va.ccrs.interfaces.executor.exception;

public class CcrsInterfaceExecutionException extends Exception {
	private final int exitCode;

	public CcrsInterfaceExecutionException(String message, Throwable cause, int exitCode) {
		super(message, cause);
		this.exitCode = exitCode;
	}

	public int getExitCode() {
		return exitCode;
	}
}
