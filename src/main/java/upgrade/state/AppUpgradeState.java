/*
 * Holds process-wide flags for app upgrade handling, such as whether commands are forbidden,
 * whether a ROM is downloading or uploading, and whether the app is in the foreground. It also
 * keeps the last upgrade info shown. getInstance lazily creates one shared instance. Every getter
 * and setter is synchronized on that instance, so flags written on one thread are seen
 * consistently on others.
 */
package upgrade.state;

import com.nortetia.roav.base.ui.BaseApplication;
import com.nortetia.roav.sdk.calverel.RoavCamConfig;
import com.nortetia.roav.sdk.calverel.appupgrade.net.AppUpgradeInfo;

public class AppUpgradeState
{
	public static RoavCamConfig config;
	private static AppUpgradeState instance;
	private boolean enabled;
	private String latestVersion;
	private boolean dvrStatusError;
	private boolean commandsForbidden;
	private boolean romDownloading;
	private boolean foreground;
	private boolean outToShare;
	private boolean romUploading;
	private AppUpgradeInfo upgradeInfo;

	/**
	 * Double-checked creation: the class lock is taken only while instance is still null, and the
	 * second check stops a thread that waited on the lock from creating a second instance.
	 */
	public static AppUpgradeState getInstance ()
	{
		if (instance == null)
		{
			synchronized (AppUpgradeState.class)
			{
				if (instance == null)
				{
					instance = new AppUpgradeState();
				}
			}
		}
		return instance;
	}

	public synchronized AppUpgradeInfo getLastShownInfo ()
	{
		return upgradeInfo;
	}

	public synchronized String getLatestVersion ()
	{
		return latestVersion;
	}

	public synchronized boolean isCommandsForbidden ()
	{
		return commandsForbidden;
	}

	public synchronized boolean isRomDownloading ()
	{
		return romDownloading;
	}

	public synchronized boolean isDvrStatusError ()
	{
		return dvrStatusError;
	}

	public synchronized boolean isForeground ()
	{
		return foreground;
	}

	public synchronized boolean isOutToShare ()
	{
		return outToShare;
	}

	public synchronized boolean isEnabled ()
	{
		// Reports true only when the toggled flag is set and the application config is not
		// restricted, so toggleEnabled alone cannot enable upgrades while the config is
		// restricted.
		return enabled && !BaseApplication.getConfig().isRestricted();
	}

	public synchronized boolean isRomUploading ()
	{
		return romUploading;
	}

	public synchronized void reset ()
	{
		// Clears only romUploading and commandsForbidden; the other flags and upgradeInfo keep their values.
		romUploading = false;
		commandsForbidden = false;
	}

	public synchronized void setDvrStatusError (boolean dvrStatusError)
	{
		this.dvrStatusError = dvrStatusError;
	}

	public synchronized void setCommandsForbidden (boolean commandsForbidden)
	{
		this.commandsForbidden = commandsForbidden;
	}

	public synchronized void setRomDownloading (boolean romDownloading)
	{
		this.romDownloading = romDownloading;
	}

	public synchronized void setForeground (boolean foreground)
	{
		this.foreground = foreground;
	}

	public synchronized void setOutToShare (boolean outToShare)
	{
		this.outToShare = outToShare;
	}

	public synchronized void setRomUploading (boolean romUploading)
	{
		this.romUploading = romUploading;
	}

	public synchronized void setLastShownInfo (AppUpgradeInfo upgradeInfo)
	{
		this.upgradeInfo = upgradeInfo;
	}

	/**
	 * Flips the flag rather than setting it, so callers must know its current value. It starts as
	 * false.
	 */
	public synchronized void toggleEnabled ()
	{
		enabled = !enabled;
	}
}
