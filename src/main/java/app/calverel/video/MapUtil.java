/*
 * Turns camera video lists and per-file drive records into MapIndication rows for a map view. Runs
 * of consecutive playable videos are matched to DriveInfo records by converting each video name
 * with FileNameUtils.toInfoFileName, and each run becomes one MAP_ROAD entry. Date and time header
 * videos become MAP_DATE and MAP_TIME rows, and a MAP_BOTTOM row closes a non-empty list. Records
 * come either from existing map entries through findDriveInfo or from a flat DriveInfo list
 * through DriveInfoUtils.findByFileName, and a video with no record gets a placeholder DriveInfo.
 * Road entries built from records pass through updatePathValidate, and the mark methods copy the
 * same detailsEmpty flag onto videos as hasGps.
 */
package app.calverel.video;

import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.sdk.calverel.jxw.driveinfo.model.DriveInfo;
import com.nortetia.roav.sdk.calverel.jxw.driveinfo.model.DriveInfoDetail;
import com.nortetia.roav.sdk.calverel.video.model.MapIndication;
import com.nortetia.roav.sdk.calverel.video.model.VideoIndication;

import app.camera.storage.FileNameUtils;
import driveinfo.gps.DriveInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless static helpers; each method works only on the objects passed in and sets flags on them
 * in place.
 */
public class MapUtil {
    /**
     * Resets isSelect on every non-null entry; a null or empty list is a no-op.
     */
    public static void clearSelection(List<MapIndication> data) {
        if (data == null || data.size() == 0) return;

        for (MapIndication indication : data) {
            if (indication == null) continue;
            indication.isSelect = false;
        }
    }

    /**
     * isPathValidate becomes true as soon as any drive in the list has detailsEmpty set, and false
     * when none does or the list is empty. The same object is returned, so callers can wrap
     * construction and validation in one expression; null comes back only for a null entry or a
     * null drive list.
     */
    public static MapIndication updatePathValidate(MapIndication indication) {
        if (indication == null || indication.driveList == null) return null;

        boolean isPathValidate = false;
        for (DriveInfo driveInfo : indication.driveList) {
            // One qualifying drive is enough, so the loop breaks on the first hit and the
            // remaining drives are not inspected.
            if (!driveInfo.detailsEmpty) continue;
            isPathValidate = true;
            break;
        }

        indication.isPathValidate = isPathValidate;
        Logger.log("MapUtil", "filerMapData:" + indication.isPathValidate);
        return indication;
    }

    /**
     * Sums detail records over all drives and reports whether the total passes 6000. The check
     * runs after each drive with details, so it can return early: drives with 4000 and 2500
     * details reach 6500 after the second drive and return true without reaching the log. Null
     * inputs return false.
     */
    public static boolean isDetailCountExceeded(MapIndication mapIndication) {
        if (mapIndication == null || mapIndication.driveList == null) return false;

        int count = 0;
        for (DriveInfo driveInfo : mapIndication.driveList) {
            if (driveInfo.details == null || driveInfo.details.size() == 0) continue;
            // Adds the drive's detail count one element at a time; only the number of elements
            // matters.
            for (DriveInfoDetail detail : driveInfo.details) {
                count++;
            }
            if (count > 6000) return true;
        }
        // The loop has already returned for any running total above 6000, and a drive without
        // details adds nothing, so the count logged here is at most 6000.
        Logger.log("InfoTooLarge", "text=" + mapIndication.text + ", count=" + count);

        return count > 6000;
    }

    /**
     * For each video, finds the drive whose name equals the info-file name derived from the video
     * name and copies its detailsEmpty into hasGps. Videos with no matching drive keep whatever
     * hasGps they had. The map's driveList is read without a null check, so it must be set
     * whenever videoList has entries.
     */
    public static void markVideoGps(MapIndication mapIndication, List<VideoIndication> videoList) {
        if (mapIndication == null || videoList == null) return;

        String infoName;
        for (VideoIndication video : videoList) {
            infoName = FileNameUtils.toInfoFileName(video.name);
            for (DriveInfo info : mapIndication.driveList) {
                // Names are compared exactly with equals, so the drive name must match the
                // toInfoFileName result character for character.
                if (!info.name.equals(infoName)) continue;
                video.hasGps = info.detailsEmpty;
                break;
            }
        }
    }

    /**
     * Like markVideoGps but searches every map entry through findDriveInfo, and a video with no
     * matching drive is set to hasGps false instead of being left alone.
     */
    public static void markVideoGpsFromMaps(List<MapIndication> indications
            , List<VideoIndication> videoList) {
        if (indications == null || indications.size() == 0
                || videoList == null) return;

        DriveInfo driveInfo;
        for (VideoIndication video : videoList) {
            driveInfo = findDriveInfo(indications, FileNameUtils.toInfoFileName(video.name));
            video.hasGps = driveInfo != null ? driveInfo.detailsEmpty : false;
        }
    }

    /**
     * Collects, in drive order, the videos whose base name matches each drive's toMp4FileName name
     * via VideoUtil.findVideoByName. index must not be null. Returns null when the map has no
     * drives, and a shorter or empty list when some drives have no video; a video matched by two
     * drives appears twice.
     */
    public static ArrayList<VideoIndication> getVideosForMap(MapIndication index
            , List<VideoIndication> videoList) {
        int count = index.driveList == null ? 0 : index.driveList.size();
        if (count == 0) return null;

        ArrayList<VideoIndication> list = new ArrayList<>(count);
        VideoIndication videoIndication;
        for (DriveInfo drive : index.driveList) {
            videoIndication = VideoUtil.findVideoByName(videoList
                    , FileNameUtils.toMp4FileName(drive.name));

            if (videoIndication == null) continue;
            list.add(videoIndication);
        }

        return list;
    }

    /**
     * Flattens getVideosForMap over all map entries in order, skipping entries that yield null or
     * nothing, so the result is empty rather than null when nothing matches. Null inputs return
     * null.
     */
    public static ArrayList<VideoIndication> getVideosForMaps(List<MapIndication> indications
            , List<VideoIndication> videoList) {
        if (indications == null || videoList == null) return null;

        ArrayList<VideoIndication> resultList = new ArrayList<>();
        ArrayList<VideoIndication> list;
        for (MapIndication indication : indications) {
            list = getVideosForMap(indication, videoList);
            if (list == null || list.size() <= 0) continue;
            resultList.addAll(list);
        }

        return resultList;
    }

    /**
     * Groups consecutive TYPE_VIDEO entries into MAP_ROAD indications whose drives are looked up
     * in info.driveList. There is no closing step after the loop, so a run still open at the end
     * is not used: [V1, V2, DATE, V3] returns the road for V1 and V2, and a list with no non-video
     * entry returns null.
     */
    public static MapIndication buildPathIndication(MapIndication info
            , List<VideoIndication> videoList) {
        if (info == null || videoList == null) return null;

        String infoName;
        MapIndication pathIdx = null;
        List<DriveInfo> driveList = null;
        DriveInfo item;
        for (VideoIndication video : videoList) {
            // Only TYPE_VIDEO entries extend the current run; any other type closes the run and
            // replaces pathIdx. The result is the last run that was closed this way.
            if (video.type != VideoIndication.TYPE_VIDEO) {
                if (driveList != null) {
                    pathIdx = new MapIndication(MapIndication.MAP_ROAD, null, driveList);
                    pathIdx = updatePathValidate(pathIdx);
                    driveList = null;
                }
                continue;
            }

            // A run's list is created lazily at its first video, so a non-video entry with no
            // videos before it emits nothing.
            if (driveList == null) driveList = new ArrayList<>();
            infoName = FileNameUtils.toInfoFileName(video.name);

            item = null;
            // There is no break, so when several drives share the name the last one in
            // info.driveList is kept, whereas findDriveInfo returns the first.
            for (DriveInfo drive : info.driveList) {
                if (drive.name.equals(infoName)) item = drive;
            }

            if (item != null) {
                driveList.add(item);
            } else {
                // Placeholder DriveInfo built from the info name with false and null, so the run
                // keeps one entry per video even without a record.
                driveList.add(new DriveInfo(infoName, false, null));
            }
        }

        return pathIdx;
    }

    /**
     * Builds one list where each run of consecutive TYPE_VIDEO videos becomes one MAP_ROAD map
     * entry. TYPE_DATE and TYPE_TIME entries are copied with the video name, and other types only
     * close the run.
     */
    public static List<MapIndication> buildMapIndicationsWithMaps(List<MapIndication> indications
            , List<VideoIndication> videoList) {
        // Example: [DATE, V1, V2, TIME, V3] yields MAP_DATE, MAP_ROAD(V1, V2), MAP_TIME,
        // MAP_ROAD(V3), MAP_BOTTOM, with the trailing run closed after the loop. Records come from
        // findDriveInfo, so the first map entry holding a matching name supplies each drive.
        if (indications == null || videoList == null) return null;

        List<MapIndication> resIndications = new ArrayList<>();
        String infoName;
        MapIndication pathIdx;
        List<DriveInfo> driveList = null;
        DriveInfo item;
        for (VideoIndication video : videoList) {
            if (video.type != VideoIndication.TYPE_VIDEO) {
                if (driveList != null) {
                    pathIdx = new MapIndication(MapIndication.MAP_ROAD, null, driveList);
                    // The open run is flushed before any header is added, so each road row stays
                    // above the header that follows it in videoList.
                    resIndications.add(updatePathValidate(pathIdx));
                    driveList = null;
                }

                if (video.type == VideoIndication.TYPE_DATE) {
                    pathIdx = new MapIndication(MapIndication.MAP_DATE
                            , video.name, null);
                    resIndications.add(pathIdx);
                } else if (video.type == VideoIndication.TYPE_TIME) {
                    pathIdx = new MapIndication(MapIndication.MAP_TIME
                            , video.name, null);
                    resIndications.add(pathIdx);
                }
                continue;
            }

            if (driveList == null) driveList = new ArrayList<>();
            infoName = FileNameUtils.toInfoFileName(video.name);

            item = findDriveInfo(indications, infoName);
            if (item != null) {
                driveList.add(item);
            } else {
                driveList.add(new DriveInfo(infoName, false, null));
            }
        }
        if (driveList != null) {
            pathIdx = new MapIndication(MapIndication.MAP_ROAD, null, driveList);
            resIndications.add(updatePathValidate(pathIdx));
        }
        int size = resIndications.size();
        // The MAP_BOTTOM entry is appended only when at least one entry was produced.
        if (size > 0) {
            resIndications.add(new MapIndication(MapIndication.MAP_BOTTOM, "", null));
        }

        return resIndications;
    }

    /**
     * Linear search over every map's drives in list order, returning the first exact name match or
     * null. indications must be non-null; entries with a null drive list are skipped.
     */
    public static DriveInfo findDriveInfo(List<MapIndication> indications, String name) {
        for (MapIndication item : indications) {
            if (item.driveList == null) continue;
            for (DriveInfo drive : item.driveList) {
                if (drive.name.equals(name)) return drive;
            }
        }

        return null;
    }

    /**
     * Same run grouping as buildPathIndication, but keyed on TYPE_VIDEO_DETAIL entries and looking
     * records up in detailList.
     */
    public static MapIndication buildMapIndicationFromVideos(List<VideoIndication> videoList
            , List<DriveInfo> detailList) {
        // Size is taken from videoList only when both lists are non-null, so a null detailList
        // returns null before any grouping; an empty detailList is not rejected and runs still
        // form.
        int size = videoList != null && detailList != null ? videoList.size() : 0;
        if (size == 0) return null;

        List<DriveInfo> infoList = null;
        MapIndication mapIndication = null;
        DriveInfo driveInfo;
        String detailName;
        for (VideoIndication video : videoList) {
            // Runs are made of TYPE_VIDEO_DETAIL entries here, not TYPE_VIDEO; only the last run is
            // returned.
            if (video.type != VideoIndication.TYPE_VIDEO_DETAIL) {
                if (infoList != null) {
                    mapIndication = new MapIndication(MapIndication.MAP_ROAD, null, infoList);
                    mapIndication = updatePathValidate(mapIndication);
                    infoList = null;
                }
                continue;
            }

            if (infoList == null) infoList = new ArrayList<>();
            detailName = FileNameUtils.toInfoFileName(video.name);
            driveInfo = DriveInfoUtils.findByFileName(detailList, detailName);
            if (driveInfo != null) {
                infoList.add(driveInfo);
            } else {
                infoList.add(new DriveInfo(detailName, false, null));
            }
        }

        // Closes a run that reaches the end of the list, so a list ending in TYPE_VIDEO_DETAIL
        // entries still yields a result.
        if (infoList != null) {
            mapIndication = new MapIndication(MapIndication.MAP_ROAD, null, infoList);
            mapIndication = updatePathValidate(mapIndication);
        }

        return mapIndication;
    }

    /**
     * Produces the same row layout as buildMapIndicationsWithMaps, with records found in a flat
     * detailList through DriveInfoUtils.findByFileName. Unlike buildMapIndicationFromVideos it
     * returns null when detailList is empty. The initial capacity is the video count, and the list
     * grows as needed.
     */
    public static List<MapIndication> buildMapIndicationsWithDrives(List<VideoIndication> videoList
            , List<DriveInfo> detailList) {
        int size = videoList == null ? 0 : videoList.size();
        if (size == 0 || detailList == null || detailList.size() == 0) return null;


        List<MapIndication> indications = new ArrayList<>(size);
        List<DriveInfo> infoList = null;
        MapIndication mapIndication;
        DriveInfo driveInfo;
        String detailName;
        for (VideoIndication video : videoList) {
            if (video.type != VideoIndication.TYPE_VIDEO) {
                if (infoList != null) {
                    mapIndication = new MapIndication(MapIndication.MAP_ROAD
                            , null, infoList);
                    mapIndication = updatePathValidate(mapIndication);
                    indications.add(mapIndication);
                    infoList = null;
                }

                if (video.type == VideoIndication.TYPE_DATE) {
                    mapIndication = new MapIndication(MapIndication.MAP_DATE
                            , video.name, null);
                    indications.add(mapIndication);
                } else if (video.type == VideoIndication.TYPE_TIME) {
                    mapIndication = new MapIndication(MapIndication.MAP_TIME
                            , video.name, null);
                    indications.add(mapIndication);
                }
                continue;
            }
            if (infoList == null) infoList = new ArrayList<>();
            detailName = FileNameUtils.toInfoFileName(video.name);
            driveInfo = DriveInfoUtils.findByFileName(detailList, detailName);
            if (driveInfo != null) {
                infoList.add(driveInfo);
            } else {
                infoList.add(new DriveInfo(detailName, false, null));
            }
        }
        if (infoList != null) {
            // Closes the final run so videos at the end of the list still get a road row.
            indications.add(updatePathValidate(new MapIndication(MapIndication.MAP_ROAD, null, infoList)));
        }
        size = indications.size();
        // Any output row triggers the footer; a list holding only types other than video, date and
        // time yields an empty list without one.
        if (size > 0) {
            indications.add(new MapIndication(MapIndication.MAP_BOTTOM, "", null));
        }

        return indications;
    }


    /**
     * Builds the same layout without drive data: every TYPE_VIDEO video becomes a placeholder
     * DriveInfo. isPathValidate is never computed here.
     */
    public static List<MapIndication> buildMapIndicationsFromVideos(List<VideoIndication> videoList) {
        int size = videoList == null ? 0 : videoList.size();
        if (size == 0) return null;

        List<MapIndication> indications = new ArrayList<>(size);
        List<DriveInfo> detailList = null;
        MapIndication mapIndication;
        String detailName;
        DriveInfo driveInfo;
        for (VideoIndication video : videoList) {
            if (video.type != VideoIndication.TYPE_VIDEO) {
                if (detailList != null) {
                    mapIndication = new MapIndication(MapIndication.MAP_ROAD
                            , null, detailList);
                    detailList = null;
                    indications.add(mapIndication);
                }

                if (video.type == VideoIndication.TYPE_DATE) {
                    mapIndication = new MapIndication(MapIndication.MAP_DATE
                            , video.name, null);
                    indications.add(mapIndication);
                } else if (video.type == VideoIndication.TYPE_TIME) {
                    mapIndication = new MapIndication(MapIndication.MAP_TIME
                            , video.name, null);
                    indications.add(mapIndication);
                }
                continue;
            }

            if (detailList == null) detailList = new ArrayList<>();
            detailName = FileNameUtils.toInfoFileName(video.name);
            // Every video gets a fresh placeholder with no record lookup, so each road row lists
            // one placeholder per video in order.
            driveInfo = new DriveInfo(detailName, false, null);
            detailList.add(driveInfo);
        }
        if (detailList != null) {
            indications.add(new MapIndication(MapIndication.MAP_ROAD, null, detailList));
        }

        size = indications.size();
        if (size > 0) {
            indications.add(new MapIndication(MapIndication.MAP_BOTTOM, "", null));
        }

        return indications;
    }

}
