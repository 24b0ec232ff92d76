/*
 * Stand-in for the executor that loads this job (a host, not rebuilt here); it does the executor's
 * part and no more. Usage: ExampleExecutor <file of the executor's keys> [job arguments...]
 */
package standin;

import gov.va.ccrs.fms.download.FMSFileTransferDownload;
import gov.va.ccrs.interfaces.executor.CcrsConfigProperties;
import gov.va.ccrs.interfaces.executor.exception.CcrsInterfaceExecutionException;

import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Properties;

public class ExampleExecutor {
	public static void main(String[] args) throws Exception {
		Properties properties = new Properties();
		try (FileInputStream input = new FileInputStream(args[0])) {
			properties.load(input);
		}
		try {
			System.out.println(new FMSFileTransferDownload().run(Arrays.copyOfRange(args, 1, args.length),
					new CcrsConfigProperties(properties)));
		} catch (CcrsInterfaceExecutionException e) {
			System.out.println(e.getMessage());
			System.exit(e.getExitCode());
		}
	}
}
