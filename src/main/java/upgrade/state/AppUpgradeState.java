package upgrade.state;

import com.nortetia.roav.base.ui.BaseApplication;
import com.nortetia.roav.sdk.calverel.RoavCamConfig;
import com.nortetia.roav.sdk.calverel.appupgrade.net.AppUpgradeInfo;

/**
 * Process-wide upgrade flags; every accessor is synchronized on the one instance, so a read sees
 * the latest write.
 */
public class AppUpgradeState
{
	public static RoavCamConfig config;
	private static AppUpgradeState instance;
	private boolean enabled;
	private String latestVersion;
	private boolean ready;
	private boolean pending;
	private boolean installRequired;
	private boolean downloadRequired;
	private boolean skipped;
	private boolean checking;
	private AppUpgradeInfo upgradeInfo;

	public static AppUpgradeState getInstance ()
	{
		// Created lazily on the first call; later calls return the same object.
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

	public synchronized boolean isPending ()
	{
		return pending;
	}

	public synchronized boolean isInstallRequired ()
	{
		return installRequired;
	}

	public synchronized boolean isReady ()
	{
		return ready;
	}

	public synchronized boolean isDownloadRequired ()
	{
		return downloadRequired;
	}

	/** downloadRequired is set while the app is in the foreground. */
	public synchronized boolean isForeground ()
	{
		return downloadRequired;
	}

	public synchronized boolean isSkipped ()
	{
		return skipped;
	}

	public synchronized boolean isEnabled ()
	{
		// enabled only counts while the app config is not restricted, so toggleEnabled alone may
		// not change this result.
		return enabled && !BaseApplication.getConfig().isRestricted();
	}

	public synchronized boolean isChecking ()
	{
		return checking;
	}

	public synchronized void reset ()
	{
		// Clears only checking and pending; the other flags and upgradeInfo keep their values.
		checking = false;
		pending = false;
	}

	public synchronized void setReady (boolean ready)
	{
		this.ready = ready;
	}

	public synchronized void setPending (boolean pending)
	{
		this.pending = pending;
	}

	public synchronized void setInstallRequired (boolean installRequired)
	{
		this.installRequired = installRequired;
	}

	public synchronized void setDownloadRequired (boolean downloadRequired)
	{
		this.downloadRequired = downloadRequired;
	}

	public synchronized void setSkipped (boolean skipped)
	{
		this.skipped = skipped;
	}

	public synchronized void setChecking (boolean checking)
	{
		this.checking = checking;
	}

	public synchronized void setLastShownInfo (AppUpgradeInfo upgradeInfo)
	{
		this.upgradeInfo = upgradeInfo;
	}

	public synchronized void toggleEnabled ()
	{
		// Flips the current value, so two calls restore it.
		enabled = !enabled;
	}
}
