package app.driveinfo;

import com.nortetia.roav.sdk.calverel.jxw.driveinfo.model.DriveInfo;

import java.util.List;

public interface DriveInfoListener {

	/**
	 * Receives a change type and the affected drive infos.
	 */
	void onDriveInfosChanged(int type, List<DriveInfo> driveInfos);
}
