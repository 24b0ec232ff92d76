/*
 * Stand-in for the executor's job interface (the executor is a host, not rebuilt here): only what
 * this job uses.
 */
package gov.va.ccrs.interfaces.executor;

import gov.va.ccrs.interfaces.executor.exception.CcrsInterfaceExecutionException;

public interface CcrsInterfaceExecutable {
	String run(String[] args, CcrsConfigProperties conf) throws CcrsInterfaceExecutionException;
}
