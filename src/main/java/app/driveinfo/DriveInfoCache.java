/*
 * Filters drive-info records against the file names in the camera info directory, where each file
 * name is a drive name, and keeps a memory cache of name and url keys. Network results are
 * filtered by those file names to find the entries still needed. Cached names are read back from
 * their files. The memory cache is set only by updateMemoryCache, and getMemoryDriveInfos returns
 * null until that has run with a non-empty list.
 */
package app.driveinfo;

import app.camera.storage.CameraStorage;
import app.driveinfo.key.DriveInfoKey;
import app.util.FileUtils;

import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.sdk.calverel.jxw.driveinfo.model.DriveInfo;
import com.nortetia.roav.sdk.calverel.jxw.driveinfo.model.DriveInfoDetail;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class DriveInfoCache {

    private static final String TAG = "DriveInfoCache";

    /**
     * Replaced as a whole on each non-empty update, never edited in place.
     */
    private Set<DriveInfoKey> memoryDriveKeys;
    private WeakHashMap<DriveInfoKey, DriveInfo> memoryDriveInfos;

    /**
     * 去除本地已经缓存的drive info
     */
    List<DriveInfo> filterOutCached(List<DriveInfo> netDriveInfos) {

        // A null or empty input returns null, not an empty list. With no files on disk the same
        // input list is returned; otherwise a new list without disk names, e.g. net [a, b, c] and
        // disk [b] gives [a, c].
        int netDriveInfoSize = netDriveInfos == null ? 0 : netDriveInfos.size();
        if (netDriveInfoSize == 0) {
            return null;
        }

        List<String> diskNames = this.listDiskDriveNames();

        // only filter when there are drive infos on disk
        boolean needDiscard = diskNames != null && diskNames.size() > 0;
        if (!needDiscard) {
            return netDriveInfos;
        }

        List<DriveInfo> newDriveInfos = new ArrayList<>(netDriveInfoSize);
        for (DriveInfo driveInfo : netDriveInfos) {
            if (diskNames.contains(driveInfo.name)) {
                continue;
            }
            newDriveInfos.add(driveInfo);
        }

        return newDriveInfos;
    }

    /**
     * 检测本地是否已经存在该drive info，需要过滤掉
     * @param driveInfoNames net names
     * @return not cached drive info name list
     */
    List<String> filterNewNames(List<String> driveInfoNames) {
        // Same disk-name filter as filterOutCached but on plain names; with an empty or missing
        // directory the caller's own list comes back unchanged.
        List<String> diskNames = this.listDiskDriveNames();

        // detect whether to discard disk
        boolean needDiscard = diskNames != null && diskNames.size() > 0;
        if (!needDiscard) {
            return driveInfoNames;
        }

        List<String> netAddNames = new ArrayList<>();
        for (String name : driveInfoNames) {
            if (diskNames.contains(name)) {
                continue;
            }
            netAddNames.add(name);
        }

        return netAddNames;
    }

    /**
     * 筛选内存中已经缓存的记录
     */
    ArrayList<DriveInfo> getMemoryDriveInfos(List<String> driveInfoNames) {

        // Returns null, not an empty list, when the cache is empty. The result follows the order
        // of driveInfoNames, skips names with no key, and builds new DriveInfo objects from each
        // key's name and url.
        if (memoryDriveKeys == null || memoryDriveKeys.size() == 0) {
            Logger.log(TAG, "discard drive info failed! mem cache is null");
            return null;
        }

        ArrayList<DriveInfo> newMemDriveInfos = new ArrayList<>();

        for (String name : driveInfoNames) {
            for (DriveInfoKey key : memoryDriveKeys) {
                if (!key.name.equals(name)) {
                    continue;
                }
                newMemDriveInfos.add(new DriveInfo(key.name, key.url));
                break;
            }
        }

        return newMemDriveInfos;
    }

    /**
     * Details come from the file named after the drive; no other fields are set beyond what the
     * no-arg constructor gives.
     */
    DriveInfo buildDriveInfo(String driveName) {
        List<DriveInfoDetail> details = getDriveInfoDetails(driveName);
        DriveInfo info = new DriveInfo();
        info.name = driveName;
        info.details = details;
        return info;
    }

    List<DriveInfo> readDriveInfos(List<String> cachedNames) {
        Logger.log(TAG, "start read disk drive info");

        // list drive info names on disk
        List<String> names = this.listDiskDriveNames();
        Logger.log(TAG, "get drive info index");

        // A missing or empty directory yields null, so callers must tell this apart from an empty
        // result.
        if (names == null) {
            return null;
        }

        // get all drive info details from file
        List<DriveInfo> diskDriveInfos = new ArrayList<>();
        // Requested names are checked against a fresh listing, so a name whose file has gone is
        // dropped rather than read.
        for (String name : cachedNames) {
            // double check
            if (names.contains(name)) {
                diskDriveInfos.add(buildDriveInfo(name));
            }
        }
        Logger.log(TAG, "get drive infos");
        return diskDriveInfos;
    }

    List<DriveInfoDetail> getDriveInfoDetails(String fileName) {
        return DriveInfoDetail.readFile(fileName);
    }

    List<String> listDiskDriveNames() {
        // list files in the drive info directory
        File[] files = FileUtils.listFiles(CameraStorage.getInfoDirPath());
        // Returns null for an unreadable or empty directory, never an empty list; every caller
        // here checks both null and size.
        if (files == null || files.length == 0) {
            return null;
        }

        // parse file names
        List<String> fileNames = new ArrayList<>(files.length);
        for (File f : files) {
            fileNames.add(f.getName());
        }

        return fileNames;
    }

    void updateMemoryCache(List<DriveInfo> driveInfos) {
        // update memory cache
        int size = driveInfos == null ? 0 : driveInfos.size();
        if (size == 0) {
            return;
        }

        Logger.log(TAG, "update memory drive info, len=" + size);
        // A null or empty input returned above leaves the previous cache in place; otherwise both
        // collections are rebuilt from scratch.
        memoryDriveKeys = new HashSet<>(size);
        memoryDriveInfos = new WeakHashMap<>(size);
        for (DriveInfo di : driveInfos) {
            DriveInfoKey key = new DriveInfoKey(di.name, di.url);
            memoryDriveInfos.put(key, di);
            memoryDriveKeys.add(key);
        }
    }
}
