/*
 * Blocks the caller for as long as a pause marker file exists for the job, for job 7 at
 * TAF/7/PAUSE/7.txt under the user's home. It prints a paused message once, and a resuming message
 * once the file is gone.
 */
package com.hcl.atf.taf.util;

import com.hcl.atf.taf.ConsoleWriter;

import java.io.File;

public class PauseResumeController {

	private static final String TAF_HOME = System.getProperty("user.home")
			+ File.separator + "TAF" + File.separator;		

	public static void checkForPauseFile(int jobId)
	{
		String fileName = TAF_HOME + jobId  + File.separator + "PAUSE"+  File.separator + jobId +".txt";

		boolean isPaused =true,isFirst=true,isPauseSelected=false;
		try
		{
			while(isPaused)
			{	
				File file = new File(fileName);	
				if(file.exists())
				{	
					isPaused =true;
					isPauseSelected = true;
					if(isFirst )
					{
						ConsoleWriter.echo("Job Id: "+ jobId + " is paused.");
						isFirst=false;
					}
					// The file is rechecked only every 20 seconds, so resuming can lag its removal
					// by up to that long.
					Thread.sleep(20000);
				}
				else
				{
					isPaused =false;
					if(isPauseSelected)
					{	
						ConsoleWriter.echo("Job Id: "+ jobId + " is resuming.");
						isPauseSelected = false;
					}
				}
			}
		}
		catch(InterruptedException e)
		{
			// The interrupt is kept for the caller, which decides whether to go on.
			Thread.currentThread().interrupt();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}		
	}

}
