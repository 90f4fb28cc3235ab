/*
 * Copies evidence files produced by a test tool into a folder tree for each run. The run list id,
 * device id and base path come from static fields that must be set before any copy. Each public
 * copy method passes those fields to copyEvidence, which creates the target folder, overwrites any
 * existing file and returns either the new path or an error message string. A field left unset is
 * concatenated as the text null.
 */
package com.hcl.atf.taf.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class EvidenceCreation {

	/**
	 * The constant names become folder names, so renaming one changes where evidence is placed.
	 */
	private enum evidenceType { SCREENSHOT, LOG, VIDEO };
	private static String deviceId,hyphen="-",logFileExtension=".log";
	private static String runListId;
	private static String defaultTafEvidencePath;

	public static String getdeviceId() {
		return deviceId;
	}
	public static void setdeviceId(String deviceId) {
		EvidenceCreation.deviceId = deviceId;
	}

	public static String getRunListId() {
		return runListId;
	}
	public static void  setrunListId(String runListId) {
		EvidenceCreation.runListId = runListId;
	}

	public static String getdefaultTafEvidencePath() {
		return defaultTafEvidencePath;
	}
	public static void setdefaultTafEvidencePath(String defaultTafEvidencePath) {
		EvidenceCreation.defaultTafEvidencePath = defaultTafEvidencePath;
	}

	private static String copyEvidence(String runListId,evidenceType typeOfEvidence, String defaultTafEvidencePath,String defaultTestToolEvidenceCompletePath,String evidenceNewFileName) {
		// For base /ev, run 12, SCREENSHOT and a.png the file goes to /ev/12/SCREENSHOT/a.png.
		String evidenceTobePlacedAtFolder = defaultTafEvidencePath + File.separator + runListId + File.separator + typeOfEvidence.toString();
		File f=new File(evidenceTobePlacedAtFolder);
		if(!f.exists())
		{
		    f.mkdirs();
		}
		String evidenceFileToBePlaced = evidenceTobePlacedAtFolder + File.separator + evidenceNewFileName;
		File toolEvidenceFile=new File(defaultTestToolEvidenceCompletePath);
	    File evidenceCreated = new File(evidenceFileToBePlaced);
		try {
		    Files.copy(toolEvidenceFile.toPath(), evidenceCreated.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		       catch (IOException e) {
			       // A failure is reported in the returned string rather than thrown, so callers
			       // must check the text to tell it from a path.
			       return  "Error while copying file : " + evidenceFileToBePlaced + " Exception :" + e;
		          }
		return evidenceCreated.getPath();
	}
	
	public static String copyVideoEvidence(String defaultTestToolEvidenceCompletePath,String evidenceNewFileName)
	{
		return copyEvidence(runListId,evidenceType.VIDEO, defaultTafEvidencePath, defaultTestToolEvidenceCompletePath,evidenceNewFileName);
	}

	public static String copyScreenshotEvidence(String defaultTestToolEvidenceCompletePath,String evidenceNewFileName)
	{
		return copyEvidence(runListId   ,evidenceType.SCREENSHOT, defaultTafEvidencePath,defaultTestToolEvidenceCompletePath,evidenceNewFileName);
	}
	
	public static String copyLogEvidence(String defaultTestToolEvidenceCompletePath)
	{
		// For run 12 and device d1 the log is named 12-d1.log.
		String evidenceNewFileName = runListId + hyphen + deviceId + logFileExtension;
		return copyEvidence(runListId,evidenceType.LOG, defaultTafEvidencePath,defaultTestToolEvidenceCompletePath,evidenceNewFileName  );
	}
	
	public static String WebScreencapture(String defaultTestToolEvidenceCompletePath,String evidenceNewFileName) {
		return copyEvidence(runListId   ,evidenceType.SCREENSHOT, defaultTafEvidencePath,defaultTestToolEvidenceCompletePath,evidenceNewFileName );
	}
}
